// Stand-in for the analytics SDK's internal RecordingStateStore; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class RecordingStateStore {
  private final TouchTracker touchTracker;

  public RecordingStateStore(TouchTracker touchTracker) {
    this.touchTracker = touchTracker;
  }
}
