// Stand-in for the analytics SDK's internal ScreenStateFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.y;

public final class ScreenStateFactory implements Factory<ScreenState> {
  private final Provider<Application> applicationProvider;
  private final Provider<TouchTracker> touchTrackerProvider;
  private final Provider<Serializer> serializerProvider;
  private final Provider<Cache> cacheProvider;
  private final Provider<ScreenStore> screenStoreProvider;
  private final Provider<y<Event.Builder>> yProvider;

  public ScreenStateFactory(Provider<Application> applicationProvider, Provider<TouchTracker> touchTrackerProvider, Provider<Serializer> serializerProvider, Provider<Cache> cacheProvider, Provider<ScreenStore> screenStoreProvider, Provider<y<Event.Builder>> yProvider) {
    this.applicationProvider = applicationProvider;
    this.touchTrackerProvider = touchTrackerProvider;
    this.serializerProvider = serializerProvider;
    this.cacheProvider = cacheProvider;
    this.screenStoreProvider = screenStoreProvider;
    this.yProvider = yProvider;
  }

  @Override
  public ScreenState get() {
    return new ScreenState(applicationProvider.get(), touchTrackerProvider.get(), serializerProvider.get(), cacheProvider.get(), screenStoreProvider.get(), yProvider.get());
  }

  public static ScreenStateFactory create(Provider<Application> applicationProvider, Provider<TouchTracker> touchTrackerProvider, Provider<Serializer> serializerProvider, Provider<Cache> cacheProvider, Provider<ScreenStore> screenStoreProvider, Provider<y<Event.Builder>> yProvider) {
    return new ScreenStateFactory(applicationProvider, touchTrackerProvider, serializerProvider, cacheProvider, screenStoreProvider, yProvider);
  }
}
