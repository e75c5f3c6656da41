// Stand-in for the analytics SDK's internal ResourceLoaderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourceLoaderFactory implements Factory<ResourceLoader> {
  private final Provider<Application> applicationProvider;

  public ResourceLoaderFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResourceLoader get() {
    return new ResourceLoader(applicationProvider.get());
  }

  public static ResourceLoaderFactory create(Provider<Application> applicationProvider) {
    return new ResourceLoaderFactory(applicationProvider);
  }
}
