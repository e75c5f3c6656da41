// Stand-in for the analytics SDK's internal EventTracker; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class EventTracker {
  private final DataHolder dataHolder;
  private final ResourceLoader resourceLoader;
  private final EventStream eventStream;

  public EventTracker(DataHolder dataHolder, ResourceLoader resourceLoader, EventStream eventStream) {
    this.dataHolder = dataHolder;
    this.resourceLoader = resourceLoader;
    this.eventStream = eventStream;
  }
}
