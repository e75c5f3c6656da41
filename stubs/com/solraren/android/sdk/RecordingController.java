// Stand-in for the analytics SDK's internal RecordingController; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import org.json.JSONObject;
import t0.h.a.b.a0;
import t0.h.a.b.y;

public class RecordingController {
  private final ConnectionMonitor connectionMonitor;
  private final UploadScheduler uploadScheduler;
  private final y<Event.Builder> y;
  private final StreamHolder<a0<ScreenInfo>> streamHolder;
  private final LifecycleListener lifecycleListener;
  private final StreamHolder<a0<JSONObject>> streamHolder5;
  private final SessionAggregator sessionAggregator;
  private final PreferenceStore preferenceStore;

  public RecordingController(ConnectionMonitor connectionMonitor, UploadScheduler uploadScheduler, y<Event.Builder> y, StreamHolder<a0<ScreenInfo>> streamHolder, LifecycleListener lifecycleListener, StreamHolder<a0<JSONObject>> streamHolder5, SessionAggregator sessionAggregator, PreferenceStore preferenceStore) {
    this.connectionMonitor = connectionMonitor;
    this.uploadScheduler = uploadScheduler;
    this.y = y;
    this.streamHolder = streamHolder;
    this.lifecycleListener = lifecycleListener;
    this.streamHolder5 = streamHolder5;
    this.sessionAggregator = sessionAggregator;
    this.preferenceStore = preferenceStore;
  }
}
