// Stand-in for the analytics SDK's internal ViewInfoFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import android.view.WindowManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewInfoFactory implements Factory<ViewInfo> {
  private final Provider<Application> applicationProvider;
  private final Provider<WindowManager> windowManagerProvider;
  private final Provider<ClientModeConfig> clientModeConfigProvider;

  public ViewInfoFactory(Provider<Application> applicationProvider, Provider<WindowManager> windowManagerProvider, Provider<ClientModeConfig> clientModeConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.clientModeConfigProvider = clientModeConfigProvider;
  }

  @Override
  public ViewInfo get() {
    return new ViewInfo(applicationProvider.get(), windowManagerProvider.get(), clientModeConfigProvider.get());
  }

  public static ViewInfoFactory create(Provider<Application> applicationProvider, Provider<WindowManager> windowManagerProvider, Provider<ClientModeConfig> clientModeConfigProvider) {
    return new ViewInfoFactory(applicationProvider, windowManagerProvider, clientModeConfigProvider);
  }
}
