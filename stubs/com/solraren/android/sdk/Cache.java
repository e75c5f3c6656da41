// Stand-in for the analytics SDK's internal Cache; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class Cache {
  private final Application application;
  private final TouchTracker touchTracker;
  private final Serializer serializer;

  public Cache(Application application, TouchTracker touchTracker, Serializer serializer) {
    this.application = application;
    this.touchTracker = touchTracker;
    this.serializer = serializer;
  }
}
