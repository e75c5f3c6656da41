// Stand-in for the analytics SDK's internal TouchStreamFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.view.MotionEvent;
import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.a0;
import t0.h.a.b.j;

public final class TouchStreamFactory implements Factory<j<a0<MotionEvent>>> {
  public TouchStreamFactory() {
  }

  @Override
  public j<a0<MotionEvent>> get() {
    return new j<>();
  }

  public static TouchStreamFactory create() {
    return new TouchStreamFactory();
  }
}
