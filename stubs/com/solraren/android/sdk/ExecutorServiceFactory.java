// Stand-in for the analytics SDK's internal ExecutorServiceFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import java.util.concurrent.ExecutorService;

public final class ExecutorServiceFactory implements Factory<ExecutorService> {
  private static final ExecutorServiceFactory INSTANCE = new ExecutorServiceFactory();

  @Override
  public ExecutorService get() {
    return java.util.concurrent.Executors.newSingleThreadExecutor();
  }

  public static ExecutorServiceFactory getInstance() {
    return INSTANCE;
  }
}
