// Stand-in for the analytics SDK's internal ClientModeOptionsFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientModeOptionsFactory implements Factory<ClientModeConfig> {
  public ClientModeOptionsFactory() {
  }

  /** No client-mode project is configured in this app. */
  @Override
  public ClientModeConfig get() {
    return new ClientModeConfig(0, new ClientModeConfig.Client(null));
  }

  public static ClientModeOptionsFactory create() {
    return new ClientModeOptionsFactory();
  }

  public static ClientModeConfig provideOptions() {
    return new ClientModeConfig(0, new ClientModeConfig.Client(null));
  }
}
