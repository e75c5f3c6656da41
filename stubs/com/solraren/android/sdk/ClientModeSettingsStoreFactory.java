// Stand-in for the analytics SDK's internal ClientModeSettingsStoreFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientModeSettingsStoreFactory implements Factory<ClientModeSettingsStore> {
  private final Provider<ClientModeConfig> clientModeConfigProvider;

  public ClientModeSettingsStoreFactory(Provider<ClientModeConfig> clientModeConfigProvider) {
    this.clientModeConfigProvider = clientModeConfigProvider;
  }

  @Override
  public ClientModeSettingsStore get() {
    return new ClientModeSettingsStore(clientModeConfigProvider.get());
  }

  public static ClientModeSettingsStoreFactory create(Provider<ClientModeConfig> clientModeConfigProvider) {
    return new ClientModeSettingsStoreFactory(clientModeConfigProvider);
  }
}
