// Stand-in for the analytics SDK's internal UploadSchedulerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import java.util.concurrent.ExecutorService;
import javax.inject.Provider;

public final class UploadSchedulerFactory implements Factory<UploadScheduler> {
  private final Provider<ContextProvider> contextProviderProvider;
  private final Provider<EventStream> eventStreamProvider;
  private final Provider<ExecutorService> executorServiceProvider;
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public UploadSchedulerFactory(Provider<ContextProvider> contextProviderProvider, Provider<EventStream> eventStreamProvider, Provider<ExecutorService> executorServiceProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    this.contextProviderProvider = contextProviderProvider;
    this.eventStreamProvider = eventStreamProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public UploadScheduler get() {
    return new UploadScheduler(contextProviderProvider.get(), eventStreamProvider.get(), executorServiceProvider.get(), preferenceStoreProvider.get());
  }

  public static UploadSchedulerFactory create(Provider<ContextProvider> contextProviderProvider, Provider<EventStream> eventStreamProvider, Provider<ExecutorService> executorServiceProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    return new UploadSchedulerFactory(contextProviderProvider, eventStreamProvider, executorServiceProvider, preferenceStoreProvider);
  }
}
