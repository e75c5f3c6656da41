// Stand-in for the analytics SDK's internal ActivityLifecycleFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityLifecycleFactory implements Factory<ActivityLifecycle> {
  private final Provider<Application> applicationProvider;

  public ActivityLifecycleFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ActivityLifecycle get() {
    return new ActivityLifecycle(applicationProvider.get());
  }

  public static ActivityLifecycleFactory create(Provider<Application> applicationProvider) {
    return new ActivityLifecycleFactory(applicationProvider);
  }
}
