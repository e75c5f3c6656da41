// Stand-in for the analytics SDK's internal FrameTracker; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class FrameTracker {
  private final SampleValidator sampleValidator;
  private final FrameTrackerOptions frameTrackerOptions;

  public FrameTracker(SampleValidator sampleValidator, FrameTrackerOptions frameTrackerOptions) {
    this.sampleValidator = sampleValidator;
    this.frameTrackerOptions = frameTrackerOptions;
  }
}
