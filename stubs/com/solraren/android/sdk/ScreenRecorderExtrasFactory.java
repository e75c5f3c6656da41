// Stand-in for the analytics SDK's internal ScreenRecorderExtrasFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public final class ScreenRecorderExtrasFactory {
  private ScreenRecorderExtrasFactory() {
  }

  public static ScreenRecorderData.Extras provideExtras() {
    return new ScreenRecorderData.Extras();
  }
}
