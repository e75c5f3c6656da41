// Stand-in for the analytics SDK's internal EventTrackerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventTrackerFactory implements Factory<EventTracker> {
  private final Provider<DataHolder> dataHolderProvider;
  private final Provider<ResourceLoader> resourceLoaderProvider;
  private final Provider<EventStream> eventStreamProvider;

  public EventTrackerFactory(Provider<DataHolder> dataHolderProvider, Provider<ResourceLoader> resourceLoaderProvider, Provider<EventStream> eventStreamProvider) {
    this.dataHolderProvider = dataHolderProvider;
    this.resourceLoaderProvider = resourceLoaderProvider;
    this.eventStreamProvider = eventStreamProvider;
  }

  @Override
  public EventTracker get() {
    return new EventTracker(dataHolderProvider.get(), resourceLoaderProvider.get(), eventStreamProvider.get());
  }

  public static EventTrackerFactory create(Provider<DataHolder> dataHolderProvider, Provider<ResourceLoader> resourceLoaderProvider, Provider<EventStream> eventStreamProvider) {
    return new EventTrackerFactory(dataHolderProvider, resourceLoaderProvider, eventStreamProvider);
  }
}
