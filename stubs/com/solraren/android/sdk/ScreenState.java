// Stand-in for the analytics SDK's internal ScreenState; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import t0.h.a.b.y;

public class ScreenState {
  private final Application application;
  private final TouchTracker touchTracker;
  private final Serializer serializer;
  private final Cache cache;
  private final ScreenStore screenStore;
  private final y<Event.Builder> y;

  public ScreenState(Application application, TouchTracker touchTracker, Serializer serializer, Cache cache, ScreenStore screenStore, y<Event.Builder> y) {
    this.application = application;
    this.touchTracker = touchTracker;
    this.serializer = serializer;
    this.cache = cache;
    this.screenStore = screenStore;
    this.y = y;
  }
}
