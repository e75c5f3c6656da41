// Stand-in for the analytics SDK's internal AppContextFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppContextFactory implements Factory<AppContext> {
  private final Provider<Application> applicationProvider;

  public AppContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppContext get() {
    return new AppContext(applicationProvider.get());
  }

  public static AppContextFactory create(Provider<Application> applicationProvider) {
    return new AppContextFactory(applicationProvider);
  }
}
