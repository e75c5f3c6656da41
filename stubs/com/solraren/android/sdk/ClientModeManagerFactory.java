// Stand-in for the analytics SDK's internal ClientModeManagerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientModeManagerFactory implements Factory<ClientModeManager> {
  private final Provider<Application> applicationProvider;
  private final Provider<ViewInfo> viewInfoProvider;
  private final Provider<ClientModeConfig> clientModeConfigProvider;

  public ClientModeManagerFactory(Provider<Application> applicationProvider, Provider<ViewInfo> viewInfoProvider, Provider<ClientModeConfig> clientModeConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.viewInfoProvider = viewInfoProvider;
    this.clientModeConfigProvider = clientModeConfigProvider;
  }

  @Override
  public ClientModeManager get() {
    return new ClientModeManager(applicationProvider.get(), viewInfoProvider.get(), clientModeConfigProvider.get());
  }

  public static ClientModeManagerFactory create(Provider<Application> applicationProvider, Provider<ViewInfo> viewInfoProvider, Provider<ClientModeConfig> clientModeConfigProvider) {
    return new ClientModeManagerFactory(applicationProvider, viewInfoProvider, clientModeConfigProvider);
  }
}
