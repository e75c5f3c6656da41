// Stand-in for the analytics SDK's internal ScreenEventManager; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.view.MotionEvent;
import t0.h.a.b.a0;
import t0.h.a.b.j;

public class ScreenEventManager {
  private final j<a0<MotionEvent>> j;
  private final ScreenState screenState;

  public ScreenEventManager(j<a0<MotionEvent>> j, ScreenState screenState) {
    this.j = j;
    this.screenState = screenState;
  }
}
