// Stand-in for the analytics SDK's internal SnapshotterFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.j;

public final class SnapshotterFactory implements Factory<Snapshotter> {
  private final Provider<j<ScreenRecorder.RecordingState>> jProvider;
  private final Provider<SnapshotFactory> snapshotFactoryProvider;

  public SnapshotterFactory(Provider<j<ScreenRecorder.RecordingState>> jProvider, Provider<SnapshotFactory> snapshotFactoryProvider) {
    this.jProvider = jProvider;
    this.snapshotFactoryProvider = snapshotFactoryProvider;
  }

  @Override
  public Snapshotter get() {
    return new Snapshotter(jProvider.get(), snapshotFactoryProvider.get());
  }

  public static SnapshotterFactory create(Provider<j<ScreenRecorder.RecordingState>> jProvider, Provider<SnapshotFactory> snapshotFactoryProvider) {
    return new SnapshotterFactory(jProvider, snapshotFactoryProvider);
  }
}
