// Stand-in for the analytics SDK's internal AppPreferenceStoreFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPreferenceStoreFactory implements Factory<PreferenceStore> {
  private final Provider<Application> applicationProvider;

  public AppPreferenceStoreFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PreferenceStore get() {
    return new PreferenceStore(applicationProvider.get());
  }

  public static AppPreferenceStoreFactory create(Provider<Application> applicationProvider) {
    return new AppPreferenceStoreFactory(applicationProvider);
  }
}
