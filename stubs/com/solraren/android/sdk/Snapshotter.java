// Stand-in for the analytics SDK's internal Snapshotter: captures a screen and hands it on; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.view.ViewGroup;
import t0.h.a.b.j;

public class Snapshotter {
  private final j<ScreenRecorder.RecordingState> states;
  private final SnapshotFactory snapshotFactory;

  public Snapshotter(j<ScreenRecorder.RecordingState> states, SnapshotFactory snapshotFactory) {
    this.states = states;
    this.snapshotFactory = snapshotFactory;
  }

  public void takeSnapshot(ViewGroup view, String screenName, SnapshotCallback callback, boolean withWebViews) {
    callback.send(snapshotFactory.createSnapshotter().take(view), screenName, true);
  }
}
