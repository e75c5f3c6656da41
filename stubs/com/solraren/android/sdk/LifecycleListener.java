// Stand-in for the analytics SDK's internal LifecycleListener; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class LifecycleListener {
  private final ActivityLifecycle activityLifecycle;

  public LifecycleListener(ActivityLifecycle activityLifecycle) {
    this.activityLifecycle = activityLifecycle;
  }
}
