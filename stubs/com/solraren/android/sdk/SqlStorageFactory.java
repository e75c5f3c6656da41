// Stand-in for the analytics SDK's internal SqlStorageFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SqlStorageFactory implements Factory<SqlStorage> {
  private final Provider<Application> applicationProvider;

  public SqlStorageFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SqlStorage get() {
    return new SqlStorage(applicationProvider.get());
  }

  public static SqlStorageFactory create(Provider<Application> applicationProvider) {
    return new SqlStorageFactory(applicationProvider);
  }
}
