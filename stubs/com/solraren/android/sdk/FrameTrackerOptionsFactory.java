// Stand-in for the analytics SDK's internal FrameTrackerOptionsFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FrameTrackerOptionsFactory implements Factory<FrameTrackerOptions> {
  public FrameTrackerOptionsFactory() {
  }

  @Override
  public FrameTrackerOptions get() {
    return new FrameTrackerOptions();
  }

  public static FrameTrackerOptionsFactory create() {
    return new FrameTrackerOptionsFactory();
  }
}
