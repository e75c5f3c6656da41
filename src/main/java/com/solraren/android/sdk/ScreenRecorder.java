/*
 * Captures a screen through the snapshotter and sends the result as a recording. captureScreen
 * passes this object as the snapshot callback, so the snapshotter later calls send. send fills a
 * Recording from device info, the client-mode configuration and the screenshot, then submits it
 * under a hashed client id. The recording state stream is only stored and exposed here.
 */
package com.solraren.android.sdk;

import android.view.ViewGroup;

public class ScreenRecorder implements SnapshotCallback {
  /**
   * Only returned by getViewsProvider; the component gives the snapshotter and the sender this
   * same stream.
   */
  public final t0.h.a.b.j<RecordingState> viewsProvider;

  public final Logger logger = new Logger(ScreenRecorder.class.getSimpleName());

  public Snapshotter snapshotter;
  public final ClientModeProcessor viewInfo;
  public final DeviceInfo deviceInfo;
  public final FeatureFlags featureFlags;
  public final RecordingSender recordingSender;

  public ScreenRecorder(
      final DeviceInfo deviceInfo,
      final ClientModeProcessor viewInfo,
      final Snapshotter snapshotter,
      final RecordingSender recordingSender,
      final FeatureFlags featureFlags,
      final t0.h.a.b.j<RecordingState> viewsProvider) {
    this.deviceInfo = deviceInfo;
    this.viewInfo = viewInfo;
    this.snapshotter = snapshotter;
    this.recordingSender = recordingSender;
    this.featureFlags = featureFlags;
    this.viewsProvider = viewsProvider;
  }

  public t0.h.a.b.j<RecordingState> getViewsProvider() {
    return viewsProvider;
  }

  public void captureScreen(final ViewGroup decorView, final String screenName) {
    // A null decor view is logged and dropped, so no snapshot is taken and no send follows.
    if (decorView == null) {
      logger.d("Failed to capture screen, decorView is null");
      return;
    }
    // The web_views_tracking flag is read on each capture, so a change applies from the next
    // snapshot.
    snapshotter.takeSnapshot(decorView, screenName, this, featureFlags.isEnabled("web_views_tracking"));
  }

  @Override
  public void send(final Screenshot screenshot, final String screenName, boolean fullscreen) {
    sendRecording(screenshot, screenName, fullscreen);
  }

  public final void sendRecording(final Screenshot screenshot, final String screenName, boolean fullscreen) {
    final Recording recording = new Recording();

    recording.setProjectId(viewInfo.getConfiguration().getProjectId());
    recording.setDeviceModel(deviceInfo.getDeviceModel());
    // fullscreen true gives Fullscreen; false gives PerViews.
    recording.setType(fullscreen ? Recording.Type.Fullscreen : Recording.Type.PerViews);
    recording.setOsVersion(deviceInfo.getOsVersion());
    recording.setAppVersion(deviceInfo.getAppVersion());
    recording.setScreenWidth(deviceInfo.getScreenWidth());
    recording.setDensity(deviceInfo.getScreenMetrics().getDensity());
    recording.setProtocolVersion("2");
    recording.setOrientation(deviceInfo.getScreenMetrics().getOrientation());
    recording.setScreenHeight(deviceInfo.getScreenHeight());
    recording.setSdkVersion(deviceInfo.getSdkVersion());
    recording.setScreenshotId(screenshot.getId());

    recording.setScreenshot(screenshot);
    recording.setScreenName(screenName);

    // The sender is keyed by the hashed client id from the configuration, not by the screenshot
    // id.
    final String recordingId = Hashing.hash(viewInfo.getConfiguration().getClient().getId());
    recordingSender.submit(recording, recordingId);
  }

  public enum RecordingState {
    IDLED, SCREENSHOT_PROGRESS, GRAPH_PROGRESS, PROCESSING_PROGRESS, SUCCESS, FAILED
  }
}
