// Stand-in for the analytics SDK's internal ContextProvider; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class ContextProvider {
  private final Application application;

  public ContextProvider(Application application) {
    this.application = application;
  }
}
