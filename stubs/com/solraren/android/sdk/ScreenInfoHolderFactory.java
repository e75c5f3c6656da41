// Stand-in for the analytics SDK's internal ScreenInfoHolderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.a0;

public final class ScreenInfoHolderFactory implements Factory<StreamHolder<a0<ScreenInfo>>> {
  public ScreenInfoHolderFactory() {
  }

  @Override
  public StreamHolder<a0<ScreenInfo>> get() {
    return new StreamHolder<>();
  }

  public static ScreenInfoHolderFactory create() {
    return new ScreenInfoHolderFactory();
  }
}
