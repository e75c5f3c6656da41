// Stand-in for the analytics SDK's internal ScreenRecorderData: what a screen recording is made from; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ScreenRecorderData {
  private final Object[] parts;

  public ScreenRecorderData(Object... parts) {
    this.parts = parts;
  }

  public static class Options {
  }

  public static class Extras {
  }
}
