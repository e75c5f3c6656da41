// Stand-in for the analytics SDK's internal RecordingUploader; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class RecordingUploader {
  private final ScreenRecorder screenRecorder;
  private final ScreenEventManager screenEventManager;
  private final ClientModeManager clientModeManager;

  public RecordingUploader(ScreenRecorder screenRecorder, ScreenEventManager screenEventManager, ClientModeManager clientModeManager) {
    this.screenRecorder = screenRecorder;
    this.screenEventManager = screenEventManager;
    this.clientModeManager = clientModeManager;
  }
}
