// Stand-in for the analytics SDK's internal LifecycleListenerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LifecycleListenerFactory implements Factory<LifecycleListener> {
  private final Provider<ActivityLifecycle> activityLifecycleProvider;

  public LifecycleListenerFactory(Provider<ActivityLifecycle> activityLifecycleProvider) {
    this.activityLifecycleProvider = activityLifecycleProvider;
  }

  @Override
  public LifecycleListener get() {
    return new LifecycleListener(activityLifecycleProvider.get());
  }

  public static LifecycleListenerFactory create(Provider<ActivityLifecycle> activityLifecycleProvider) {
    return new LifecycleListenerFactory(activityLifecycleProvider);
  }
}
