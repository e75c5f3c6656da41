// Stand-in for the analytics SDK's internal ScreenInfo; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ScreenInfo {
  public ScreenInfo() {
  }
}
