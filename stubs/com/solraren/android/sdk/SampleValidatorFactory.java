// Stand-in for the analytics SDK's internal SampleValidatorFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SampleValidatorFactory implements Factory<SampleValidator> {
  private final Provider<AppContext> appContextProvider;

  public SampleValidatorFactory(Provider<AppContext> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SampleValidator get() {
    return new SampleValidator(appContextProvider.get());
  }

  public static SampleValidatorFactory create(Provider<AppContext> appContextProvider) {
    return new SampleValidatorFactory(appContextProvider);
  }
}
