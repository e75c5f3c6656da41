// Stand-in for the analytics SDK's internal EventStreamFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventStreamFactory implements Factory<EventStream> {
  private final Provider<AppContext> appContextProvider;

  public EventStreamFactory(Provider<AppContext> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public EventStream get() {
    return new EventStream(appContextProvider.get());
  }

  public static EventStreamFactory create(Provider<AppContext> appContextProvider) {
    return new EventStreamFactory(appContextProvider);
  }
}
