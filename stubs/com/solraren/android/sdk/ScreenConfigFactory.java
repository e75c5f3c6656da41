// Stand-in for the analytics SDK's internal ScreenConfigFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public final class ScreenConfigFactory {
  private ScreenConfigFactory() {
  }

  public static ScreenConfig provideScreenConfig(SessionAggregator sessionAggregator) {
    return new ScreenConfig(sessionAggregator);
  }
}
