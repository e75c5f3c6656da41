// Stand-in for the analytics SDK's internal ResourceLoader; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public class ResourceLoader {
  private final Application application;

  public ResourceLoader(Application application) {
    this.application = application;
  }
}
