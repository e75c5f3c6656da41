// Stand-in for the analytics SDK's internal SessionAggregator; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import t0.h.a.b.a0;

public class SessionAggregator {
  private final SqlStorage sqlStorage;
  private final EventTracker eventTracker;
  private final StreamHolder<a0<ScreenInfo>> streamHolder;
  private final PreferenceStore preferenceStore;
  private final ActivityLifecycle activityLifecycle;
  private final FeatureFlags featureFlags;
  private final FrameTracker frameTracker;
  private final SampleValidator sampleValidator;

  public SessionAggregator(SqlStorage sqlStorage, EventTracker eventTracker, StreamHolder<a0<ScreenInfo>> streamHolder, PreferenceStore preferenceStore, ActivityLifecycle activityLifecycle, FeatureFlags featureFlags, FrameTracker frameTracker, SampleValidator sampleValidator) {
    this.sqlStorage = sqlStorage;
    this.eventTracker = eventTracker;
    this.streamHolder = streamHolder;
    this.preferenceStore = preferenceStore;
    this.activityLifecycle = activityLifecycle;
    this.featureFlags = featureFlags;
    this.frameTracker = frameTracker;
    this.sampleValidator = sampleValidator;
  }
}
