// Stand-in for the analytics SDK's internal ScreenStore; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ScreenStore {
  private final DeviceInfo deviceInfo;
  private final RecordingController recordingController;
  private final ScreenEventManager screenEventManager;

  public ScreenStore(DeviceInfo deviceInfo, RecordingController recordingController, ScreenEventManager screenEventManager) {
    this.deviceInfo = deviceInfo;
    this.recordingController = recordingController;
    this.screenEventManager = screenEventManager;
  }
}
