// Stand-in for the analytics SDK's internal EventSource; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class EventSource {
  private final ClientModeProcessor clientModeProcessor;
  private final EventStream eventStream;
  private final ContextProvider contextProvider;
  private final LifecycleListener lifecycleListener;

  public EventSource(ClientModeProcessor clientModeProcessor, EventStream eventStream, ContextProvider contextProvider, LifecycleListener lifecycleListener) {
    this.clientModeProcessor = clientModeProcessor;
    this.eventStream = eventStream;
    this.contextProvider = contextProvider;
    this.lifecycleListener = lifecycleListener;
  }
}
