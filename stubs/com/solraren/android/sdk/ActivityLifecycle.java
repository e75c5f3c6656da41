// Stand-in for the analytics SDK's internal ActivityLifecycle; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class ActivityLifecycle {
  private final Application application;

  public ActivityLifecycle(Application application) {
    this.application = application;
  }
}
