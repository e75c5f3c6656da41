// Stand-in for the analytics SDK's internal CacheModule (a Dagger module); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;

public final class CacheModule {
  private CacheModule() {
  }

  public static Cache createCache(Application context, TouchTracker touchTracker, Serializer serializer) {
    return new Cache(context, touchTracker, serializer);
  }
}
