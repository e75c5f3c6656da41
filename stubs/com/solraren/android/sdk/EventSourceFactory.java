// Stand-in for the analytics SDK's internal EventSourceFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventSourceFactory implements Factory<EventSource> {
  private final Provider<ClientModeProcessor> clientModeProcessorProvider;
  private final Provider<EventStream> eventStreamProvider;
  private final Provider<ContextProvider> contextProviderProvider;
  private final Provider<LifecycleListener> lifecycleListenerProvider;

  public EventSourceFactory(Provider<ClientModeProcessor> clientModeProcessorProvider, Provider<EventStream> eventStreamProvider, Provider<ContextProvider> contextProviderProvider, Provider<LifecycleListener> lifecycleListenerProvider) {
    this.clientModeProcessorProvider = clientModeProcessorProvider;
    this.eventStreamProvider = eventStreamProvider;
    this.contextProviderProvider = contextProviderProvider;
    this.lifecycleListenerProvider = lifecycleListenerProvider;
  }

  @Override
  public EventSource get() {
    return new EventSource(clientModeProcessorProvider.get(), eventStreamProvider.get(), contextProviderProvider.get(), lifecycleListenerProvider.get());
  }

  public static EventSourceFactory create(Provider<ClientModeProcessor> clientModeProcessorProvider, Provider<EventStream> eventStreamProvider, Provider<ContextProvider> contextProviderProvider, Provider<LifecycleListener> lifecycleListenerProvider) {
    return new EventSourceFactory(clientModeProcessorProvider, eventStreamProvider, contextProviderProvider, lifecycleListenerProvider);
  }
}
