// Stand-in for the analytics SDK's internal PreferenceStoreFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<PreferenceStore> {
  private final Provider<Application> applicationProvider;

  public PreferenceStoreFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PreferenceStore get() {
    return new PreferenceStore(applicationProvider.get());
  }

  public static PreferenceStoreFactory create(Provider<Application> applicationProvider) {
    return new PreferenceStoreFactory(applicationProvider);
  }
}
