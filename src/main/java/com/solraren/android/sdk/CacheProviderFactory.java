/*
 * Supplies Cache instances for dependency injection: get() resolves the application, touch tracker
 * and serializer from their providers and passes them to CacheModule.createCache through
 * provideCache. Nothing is kept between calls, so each get() goes back to the module unless a
 * caller wraps this factory in a scoping provider.
 */
package com.solraren.android.sdk;

import android.app.Application;

public final class CacheProviderFactory implements dagger.internal.Factory<Cache> {
  public final javax.inject.Provider<Application> application;

  public final javax.inject.Provider<TouchTracker> touchTrackerProvider;

  public final javax.inject.Provider<Serializer> serializerProvider;

  public CacheProviderFactory(
      javax.inject.Provider<Application> application,
      javax.inject.Provider<TouchTracker> touchTrackerProvider,
      javax.inject.Provider<Serializer> serializerProvider) {
    this.application = application;
    this.touchTrackerProvider = touchTrackerProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public Cache get() {
    // All three providers are resolved again on every call, so an unscoped one can yield a fresh
    // object each time.
    return provideCache(application.get(), touchTrackerProvider.get(), serializerProvider.get());
  }

  public static CacheProviderFactory create(javax.inject.Provider<Application> application,
      javax.inject.Provider<TouchTracker> touchTrackerProvider, javax.inject.Provider<Serializer> serializerProvider) {
    return new CacheProviderFactory(application, touchTrackerProvider, serializerProvider);
  }

  public static Cache provideCache(Application context, TouchTracker touchTracker,
      Serializer serializer) {
    // A null from createCache throws NullPointerException with this message instead of being
    // returned.
    return dagger.internal.Preconditions.checkNotNull(
        CacheModule.createCache(context, touchTracker, serializer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
