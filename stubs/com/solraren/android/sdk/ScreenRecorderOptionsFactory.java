// Stand-in for the analytics SDK's internal ScreenRecorderOptionsFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public final class ScreenRecorderOptionsFactory {
  private ScreenRecorderOptionsFactory() {
  }

  public static ScreenRecorderData.Options provideOptions() {
    return new ScreenRecorderData.Options();
  }
}
