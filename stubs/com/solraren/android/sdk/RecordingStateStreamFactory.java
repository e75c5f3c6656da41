// Stand-in for the analytics SDK's internal RecordingStateStreamFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.j;

public final class RecordingStateStreamFactory implements Factory<j<ScreenRecorder.RecordingState>> {
  public RecordingStateStreamFactory() {
  }

  @Override
  public j<ScreenRecorder.RecordingState> get() {
    return new j<>();
  }

  public static RecordingStateStreamFactory create() {
    return new RecordingStateStreamFactory();
  }
}
