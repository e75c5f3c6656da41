// Stand-in for the analytics SDK's internal ScreenStoreFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScreenStoreFactory implements Factory<ScreenStore> {
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<RecordingController> recordingControllerProvider;
  private final Provider<ScreenEventManager> screenEventManagerProvider;

  public ScreenStoreFactory(Provider<DeviceInfo> deviceInfoProvider, Provider<RecordingController> recordingControllerProvider, Provider<ScreenEventManager> screenEventManagerProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.recordingControllerProvider = recordingControllerProvider;
    this.screenEventManagerProvider = screenEventManagerProvider;
  }

  @Override
  public ScreenStore get() {
    return new ScreenStore(deviceInfoProvider.get(), recordingControllerProvider.get(), screenEventManagerProvider.get());
  }

  public static ScreenStoreFactory create(Provider<DeviceInfo> deviceInfoProvider, Provider<RecordingController> recordingControllerProvider, Provider<ScreenEventManager> screenEventManagerProvider) {
    return new ScreenStoreFactory(deviceInfoProvider, recordingControllerProvider, screenEventManagerProvider);
  }
}
