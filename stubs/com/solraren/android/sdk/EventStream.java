// Stand-in for the analytics SDK's internal EventStream; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class EventStream {
  private final AppContext appContext;

  public EventStream(AppContext appContext) {
    this.appContext = appContext;
  }
}
