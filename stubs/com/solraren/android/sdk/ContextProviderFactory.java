// Stand-in for the analytics SDK's internal ContextProviderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProviderFactory implements Factory<ContextProvider> {
  private final Provider<Application> applicationProvider;

  public ContextProviderFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContextProvider get() {
    return new ContextProvider(applicationProvider.get());
  }

  public static ContextProviderFactory create(Provider<Application> applicationProvider) {
    return new ContextProviderFactory(applicationProvider);
  }
}
