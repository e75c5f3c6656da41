// Stand-in for the analytics SDK's internal ViewEventSource; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ViewEventSource {
  private final FeatureFlags featureFlags;

  public ViewEventSource(FeatureFlags featureFlags) {
    this.featureFlags = featureFlags;
  }
}
