// Stand-in for the analytics SDK's internal ScreenEventManagerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.view.MotionEvent;
import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.a0;
import t0.h.a.b.j;

public final class ScreenEventManagerFactory implements Factory<ScreenEventManager> {
  private final Provider<j<a0<MotionEvent>>> jProvider;
  private final Provider<ScreenState> screenStateProvider;

  public ScreenEventManagerFactory(Provider<j<a0<MotionEvent>>> jProvider, Provider<ScreenState> screenStateProvider) {
    this.jProvider = jProvider;
    this.screenStateProvider = screenStateProvider;
  }

  @Override
  public ScreenEventManager get() {
    return new ScreenEventManager(jProvider.get(), screenStateProvider.get());
  }

  public static ScreenEventManagerFactory create(Provider<j<a0<MotionEvent>>> jProvider, Provider<ScreenState> screenStateProvider) {
    return new ScreenEventManagerFactory(jProvider, screenStateProvider);
  }
}
