// Stand-in for the analytics SDK's internal PreferenceStore; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class PreferenceStore {
  private final Application application;

  public PreferenceStore(Application application) {
    this.application = application;
  }
}
