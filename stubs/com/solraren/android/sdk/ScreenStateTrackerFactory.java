// Stand-in for the analytics SDK's internal ScreenStateTrackerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.y;

public final class ScreenStateTrackerFactory implements Factory<ScreenStateTracker> {
  private final Provider<ScreenStore> screenStoreProvider;
  private final Provider<ScreenState> screenStateProvider;
  private final Provider<y<Event.Builder>> yProvider;

  public ScreenStateTrackerFactory(Provider<ScreenStore> screenStoreProvider, Provider<ScreenState> screenStateProvider, Provider<y<Event.Builder>> yProvider) {
    this.screenStoreProvider = screenStoreProvider;
    this.screenStateProvider = screenStateProvider;
    this.yProvider = yProvider;
  }

  @Override
  public ScreenStateTracker get() {
    return new ScreenStateTracker(screenStoreProvider.get(), screenStateProvider.get(), yProvider.get());
  }

  public static ScreenStateTrackerFactory create(Provider<ScreenStore> screenStoreProvider, Provider<ScreenState> screenStateProvider, Provider<y<Event.Builder>> yProvider) {
    return new ScreenStateTrackerFactory(screenStoreProvider, screenStateProvider, yProvider);
  }
}
