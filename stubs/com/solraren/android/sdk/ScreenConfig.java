// Stand-in for the analytics SDK's internal ScreenConfig; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ScreenConfig {
  private final SessionAggregator sessionAggregator;

  public ScreenConfig(SessionAggregator sessionAggregator) {
    this.sessionAggregator = sessionAggregator;
  }
}
