// Stand-in for the analytics SDK's internal AppContext; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class AppContext {
  private final Application application;

  public AppContext(Application application) {
    this.application = application;
  }
}
