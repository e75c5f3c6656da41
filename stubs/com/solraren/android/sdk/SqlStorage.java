// Stand-in for the analytics SDK's internal SqlStorage; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class SqlStorage {
  private final Application application;

  public SqlStorage(Application application) {
    this.application = application;
  }
}
