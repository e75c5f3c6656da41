// Stand-in for the analytics SDK's internal SessionStoreFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;

public final class SessionStoreFactory implements Factory<SessionStore> {
  private static final SessionStoreFactory INSTANCE = new SessionStoreFactory();

  @Override
  public SessionStore get() {
    return new SessionStore();
  }

  public static SessionStoreFactory getInstance() {
    return INSTANCE;
  }
}
