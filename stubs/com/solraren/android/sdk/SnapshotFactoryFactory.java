// Stand-in for the analytics SDK's internal SnapshotFactoryFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SnapshotFactoryFactory implements Factory<SnapshotFactory> {
  private final Provider<ClientModeConfig> clientModeConfigProvider;

  public SnapshotFactoryFactory(Provider<ClientModeConfig> clientModeConfigProvider) {
    this.clientModeConfigProvider = clientModeConfigProvider;
  }

  @Override
  public SnapshotFactory get() {
    return new SnapshotFactory(clientModeConfigProvider.get(), new SettingsStore());
  }

  public static SnapshotFactoryFactory create(Provider<ClientModeConfig> clientModeConfigProvider) {
    return new SnapshotFactoryFactory(clientModeConfigProvider);
  }
}
