// Stand-in for the analytics SDK's internal ViewEventSourceFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewEventSourceFactory implements Factory<ViewEventSource> {
  private final Provider<FeatureFlags> featureFlagsProvider;

  public ViewEventSourceFactory(Provider<FeatureFlags> featureFlagsProvider) {
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public ViewEventSource get() {
    return new ViewEventSource(featureFlagsProvider.get());
  }

  public static ViewEventSourceFactory create(Provider<FeatureFlags> featureFlagsProvider) {
    return new ViewEventSourceFactory(featureFlagsProvider);
  }
}
