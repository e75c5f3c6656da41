package com.solraren.android.sdk;

import android.app.Application;

/**
 * Builds a Cache from three providers. It does not keep the result, so every get goes back to
 * CacheModule.createCache.
 */
public final class CacheProviderFactory implements v0.b.c<Cache> {
  public final e1.b.a_2<Application> application;

  public final e1.b.a_2<TouchTracker> touchTrackerProvider;

  public final e1.b.a_2<Serializer> serializerProvider;

  public CacheProviderFactory(
      e1.b.a_2<Application> application,
      e1.b.a_2<TouchTracker> touchTrackerProvider,
      e1.b.a_2<Serializer> serializerProvider) {
    this.application = application;
    this.touchTrackerProvider = touchTrackerProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public Cache get() {
    return provideCache(application.get(), touchTrackerProvider.get(), serializerProvider.get());
  }

  public static CacheProviderFactory create(e1.b.a_2<Application> application,
      e1.b.a_2<TouchTracker> touchTrackerProvider, e1.b.a_2<Serializer> serializerProvider) {
    return new CacheProviderFactory(application, touchTrackerProvider, serializerProvider);
  }

  public static Cache provideCache(Application context, TouchTracker touchTracker,
      Serializer serializer) {
    // createCache must not return null here; the message names that rule for a method not marked
    // @Nullable.
    return v0.b.e.c(
        CacheModule.createCache(context, touchTracker, serializer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
