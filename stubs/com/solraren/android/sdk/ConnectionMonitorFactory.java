// Stand-in for the analytics SDK's internal ConnectionMonitorFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionMonitorFactory implements Factory<ConnectionMonitor> {
  private final Provider<AppContext> appContextProvider;

  public ConnectionMonitorFactory(Provider<AppContext> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ConnectionMonitor get() {
    return new ConnectionMonitor(appContextProvider.get());
  }

  public static ConnectionMonitorFactory create(Provider<AppContext> appContextProvider) {
    return new ConnectionMonitorFactory(appContextProvider);
  }
}
