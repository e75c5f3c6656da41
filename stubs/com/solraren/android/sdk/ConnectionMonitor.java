// Stand-in for the analytics SDK's internal ConnectionMonitor; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ConnectionMonitor {
  private final AppContext appContext;

  public ConnectionMonitor(AppContext appContext) {
    this.appContext = appContext;
  }
}
