// Stand-in for the analytics SDK's internal DataHolderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataHolderFactory implements Factory<DataHolder> {
  public DataHolderFactory() {
  }

  @Override
  public DataHolder get() {
    return new DataHolder();
  }

  public static DataHolderFactory create() {
    return new DataHolderFactory();
  }
}
