// Stand-in for the analytics SDK's internal ViewTrackerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.a0;

public final class ViewTrackerFactory implements Factory<ViewTracker> {
  private final Provider<ClientModeManager> clientModeManagerProvider;
  private final Provider<SdkModule> sdkModuleProvider;
  private final Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider;

  public ViewTrackerFactory(Provider<ClientModeManager> clientModeManagerProvider, Provider<SdkModule> sdkModuleProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider) {
    this.clientModeManagerProvider = clientModeManagerProvider;
    this.sdkModuleProvider = sdkModuleProvider;
    this.streamHolderProvider = streamHolderProvider;
  }

  @Override
  public ViewTracker get() {
    return new ViewTracker(clientModeManagerProvider.get(), sdkModuleProvider.get(), streamHolderProvider.get());
  }

  public static ViewTrackerFactory create(Provider<ClientModeManager> clientModeManagerProvider, Provider<SdkModule> sdkModuleProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider) {
    return new ViewTrackerFactory(clientModeManagerProvider, sdkModuleProvider, streamHolderProvider);
  }
}
