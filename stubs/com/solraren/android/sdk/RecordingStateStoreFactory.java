// Stand-in for the analytics SDK's internal RecordingStateStoreFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordingStateStoreFactory implements Factory<RecordingStateStore> {
  private final Provider<TouchTracker> touchTrackerProvider;

  public RecordingStateStoreFactory(Provider<TouchTracker> touchTrackerProvider) {
    this.touchTrackerProvider = touchTrackerProvider;
  }

  @Override
  public RecordingStateStore get() {
    return new RecordingStateStore(touchTrackerProvider.get());
  }

  public static RecordingStateStoreFactory create(Provider<TouchTracker> touchTrackerProvider) {
    return new RecordingStateStoreFactory(touchTrackerProvider);
  }
}
