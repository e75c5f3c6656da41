// Stand-in for the analytics SDK's internal SessionAggregatorFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.a0;

public final class SessionAggregatorFactory implements Factory<SessionAggregator> {
  private final Provider<SqlStorage> sqlStorageProvider;
  private final Provider<EventTracker> eventTrackerProvider;
  private final Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider;
  private final Provider<PreferenceStore> preferenceStoreProvider;
  private final Provider<ActivityLifecycle> activityLifecycleProvider;
  private final Provider<FeatureFlags> featureFlagsProvider;
  private final Provider<FrameTracker> frameTrackerProvider;
  private final Provider<SampleValidator> sampleValidatorProvider;

  public SessionAggregatorFactory(Provider<SqlStorage> sqlStorageProvider, Provider<EventTracker> eventTrackerProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<ActivityLifecycle> activityLifecycleProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<FrameTracker> frameTrackerProvider, Provider<SampleValidator> sampleValidatorProvider) {
    this.sqlStorageProvider = sqlStorageProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.streamHolderProvider = streamHolderProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.activityLifecycleProvider = activityLifecycleProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.frameTrackerProvider = frameTrackerProvider;
    this.sampleValidatorProvider = sampleValidatorProvider;
  }

  @Override
  public SessionAggregator get() {
    return new SessionAggregator(sqlStorageProvider.get(), eventTrackerProvider.get(), streamHolderProvider.get(), preferenceStoreProvider.get(), activityLifecycleProvider.get(), featureFlagsProvider.get(), frameTrackerProvider.get(), sampleValidatorProvider.get());
  }

  public static SessionAggregatorFactory create(Provider<SqlStorage> sqlStorageProvider, Provider<EventTracker> eventTrackerProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<ActivityLifecycle> activityLifecycleProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<FrameTracker> frameTrackerProvider, Provider<SampleValidator> sampleValidatorProvider) {
    return new SessionAggregatorFactory(sqlStorageProvider, eventTrackerProvider, streamHolderProvider, preferenceStoreProvider, activityLifecycleProvider, featureFlagsProvider, frameTrackerProvider, sampleValidatorProvider);
  }
}
