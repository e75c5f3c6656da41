// Stand-in for the analytics SDK's internal ScreenRecorderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.j;

public final class ScreenRecorderFactory implements Factory<ScreenRecorder> {
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<ClientModeProcessor> clientModeProcessorProvider;
  private final Provider<Snapshotter> snapshotterProvider;
  private final Provider<RecordingSender> recordingSenderProvider;
  private final Provider<FeatureFlags> featureFlagsProvider;
  private final Provider<j<ScreenRecorder.RecordingState>> jProvider;

  public ScreenRecorderFactory(Provider<DeviceInfo> deviceInfoProvider, Provider<ClientModeProcessor> clientModeProcessorProvider, Provider<Snapshotter> snapshotterProvider, Provider<RecordingSender> recordingSenderProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<j<ScreenRecorder.RecordingState>> jProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.clientModeProcessorProvider = clientModeProcessorProvider;
    this.snapshotterProvider = snapshotterProvider;
    this.recordingSenderProvider = recordingSenderProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.jProvider = jProvider;
  }

  @Override
  public ScreenRecorder get() {
    return new ScreenRecorder(deviceInfoProvider.get(), clientModeProcessorProvider.get(), snapshotterProvider.get(), recordingSenderProvider.get(), featureFlagsProvider.get(), jProvider.get());
  }

  public static ScreenRecorderFactory create(Provider<DeviceInfo> deviceInfoProvider, Provider<ClientModeProcessor> clientModeProcessorProvider, Provider<Snapshotter> snapshotterProvider, Provider<RecordingSender> recordingSenderProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<j<ScreenRecorder.RecordingState>> jProvider) {
    return new ScreenRecorderFactory(deviceInfoProvider, clientModeProcessorProvider, snapshotterProvider, recordingSenderProvider, featureFlagsProvider, jProvider);
  }
}
