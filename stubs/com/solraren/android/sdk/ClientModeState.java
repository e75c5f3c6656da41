// Stand-in for the analytics SDK's internal ClientModeState; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ClientModeState {
  private final ClientModeProcessor clientModeProcessor;
  private final EventSource eventSource;
  private final PreferenceStore preferenceStore;
  private final SessionAggregator sessionAggregator;
  private final RecordingController recordingController;
  private final RecordingStatus recordingStatus;
  private final String string;

  public ClientModeState(ClientModeProcessor clientModeProcessor, EventSource eventSource, PreferenceStore preferenceStore, SessionAggregator sessionAggregator, RecordingController recordingController, RecordingStatus recordingStatus, String string) {
    this.clientModeProcessor = clientModeProcessor;
    this.eventSource = eventSource;
    this.preferenceStore = preferenceStore;
    this.sessionAggregator = sessionAggregator;
    this.recordingController = recordingController;
    this.recordingStatus = recordingStatus;
    this.string = string;
  }
}
