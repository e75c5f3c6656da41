// Stand-in for the analytics SDK's internal FeatureFlagsFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagsFactory implements Factory<FeatureFlags> {
  private final Provider<Application> applicationProvider;

  public FeatureFlagsFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FeatureFlags get() {
    return new FeatureFlags(applicationProvider.get());
  }

  public static FeatureFlagsFactory create(Provider<Application> applicationProvider) {
    return new FeatureFlagsFactory(applicationProvider);
  }
}
