// Stand-in for the analytics SDK's internal FeatureFlags: remote feature switches; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class FeatureFlags {
  private final Application application;

  public FeatureFlags(Application application) {
    this.application = application;
  }

  /** No remote flags are fetched in this build, so every feature is off. */
  public boolean isEnabled(String feature) {
    return false;
  }
}
