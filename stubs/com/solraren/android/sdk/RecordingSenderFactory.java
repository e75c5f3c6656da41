// Stand-in for the analytics SDK's internal RecordingSenderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import t0.h.a.b.j;

public final class RecordingSenderFactory implements Factory<RecordingSender> {
  private final Provider<DataHolder> dataHolderProvider;
  private final Provider<SessionStore> sessionStoreProvider;
  private final Provider<j<ScreenRecorder.RecordingState>> jProvider;

  public RecordingSenderFactory(Provider<DataHolder> dataHolderProvider, Provider<SessionStore> sessionStoreProvider, Provider<j<ScreenRecorder.RecordingState>> jProvider) {
    this.dataHolderProvider = dataHolderProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.jProvider = jProvider;
  }

  @Override
  public RecordingSender get() {
    return new RecordingSender(dataHolderProvider.get(), sessionStoreProvider.get(), jProvider.get());
  }

  public static RecordingSenderFactory create(Provider<DataHolder> dataHolderProvider, Provider<SessionStore> sessionStoreProvider, Provider<j<ScreenRecorder.RecordingState>> jProvider) {
    return new RecordingSenderFactory(dataHolderProvider, sessionStoreProvider, jProvider);
  }
}
