// Stand-in for the analytics SDK's internal TouchTrackerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TouchTrackerFactory implements Factory<TouchTracker> {
  public TouchTrackerFactory() {
  }

  @Override
  public TouchTracker get() {
    return new TouchTracker();
  }

  public static TouchTrackerFactory create() {
    return new TouchTrackerFactory();
  }
}
