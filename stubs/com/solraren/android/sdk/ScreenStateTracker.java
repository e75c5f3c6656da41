// Stand-in for the analytics SDK's internal ScreenStateTracker; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import t0.h.a.b.y;

public class ScreenStateTracker {
  private final ScreenStore screenStore;
  private final ScreenState screenState;
  private final y<Event.Builder> y;

  public ScreenStateTracker(ScreenStore screenStore, ScreenState screenState, y<Event.Builder> y) {
    this.screenStore = screenStore;
    this.screenState = screenState;
    this.y = y;
  }
}
