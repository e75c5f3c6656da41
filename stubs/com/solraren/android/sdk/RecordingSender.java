// Stand-in for the analytics SDK's internal RecordingSender: hands recordings to the collector; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import java.util.HashMap;
import java.util.Map;
import t0.h.a.b.j;

public class RecordingSender {
  private final DataHolder dataHolder;
  private final SessionStore sessionStore;
  private final j<ScreenRecorder.RecordingState> states;
  private final Map<String, Recording> sent = new HashMap<>();

  public RecordingSender(DataHolder dataHolder, SessionStore sessionStore, j<ScreenRecorder.RecordingState> states) {
    this.dataHolder = dataHolder;
    this.sessionStore = sessionStore;
    this.states = states;
  }

  /** Keeps the recording under its id; nothing leaves the device. */
  public void submit(Recording recording, String recordingId) {
    sent.put(recordingId, recording);
  }
}
