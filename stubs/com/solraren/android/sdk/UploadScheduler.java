// Stand-in for the analytics SDK's internal UploadScheduler; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import java.util.concurrent.ExecutorService;

public class UploadScheduler {
  private final ContextProvider contextProvider;
  private final EventStream eventStream;
  private final ExecutorService executorService;
  private final PreferenceStore preferenceStore;

  public UploadScheduler(ContextProvider contextProvider, EventStream eventStream, ExecutorService executorService, PreferenceStore preferenceStore) {
    this.contextProvider = contextProvider;
    this.eventStream = eventStream;
    this.executorService = executorService;
    this.preferenceStore = preferenceStore;
  }
}
