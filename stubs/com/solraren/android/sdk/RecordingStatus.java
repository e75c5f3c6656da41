// Stand-in for the analytics SDK's internal RecordingStatus; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;
import t0.h.a.b.a0;

public class RecordingStatus {
  private final Application application;
  private final ScreenStore screenStore;
  private final RecordingController recordingController;
  private final StreamHolder<a0<JSONObject>> streamHolder;
  private final StreamHolder<a0<ScreenInfo>> streamHolder4;
  private final ExecutorService executorService;

  public RecordingStatus(Application application, ScreenStore screenStore, RecordingController recordingController, StreamHolder<a0<JSONObject>> streamHolder, StreamHolder<a0<ScreenInfo>> streamHolder4, ExecutorService executorService) {
    this.application = application;
    this.screenStore = screenStore;
    this.recordingController = recordingController;
    this.streamHolder = streamHolder;
    this.streamHolder4 = streamHolder4;
    this.executorService = executorService;
  }
}
