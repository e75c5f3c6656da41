// Stand-in for the analytics SDK's internal FrameTrackerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FrameTrackerFactory implements Factory<FrameTracker> {
  private final Provider<SampleValidator> sampleValidatorProvider;
  private final Provider<FrameTrackerOptions> frameTrackerOptionsProvider;

  public FrameTrackerFactory(Provider<SampleValidator> sampleValidatorProvider, Provider<FrameTrackerOptions> frameTrackerOptionsProvider) {
    this.sampleValidatorProvider = sampleValidatorProvider;
    this.frameTrackerOptionsProvider = frameTrackerOptionsProvider;
  }

  @Override
  public FrameTracker get() {
    return new FrameTracker(sampleValidatorProvider.get(), frameTrackerOptionsProvider.get());
  }

  public static FrameTrackerFactory create(Provider<SampleValidator> sampleValidatorProvider, Provider<FrameTrackerOptions> frameTrackerOptionsProvider) {
    return new FrameTrackerFactory(sampleValidatorProvider, frameTrackerOptionsProvider);
  }
}
