// Stand-in for the analytics SDK's internal RecordingUploaderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordingUploaderFactory implements Factory<RecordingUploader> {
  private final Provider<ScreenRecorder> screenRecorderProvider;
  private final Provider<ScreenEventManager> screenEventManagerProvider;
  private final Provider<ClientModeManager> clientModeManagerProvider;

  public RecordingUploaderFactory(Provider<ScreenRecorder> screenRecorderProvider, Provider<ScreenEventManager> screenEventManagerProvider, Provider<ClientModeManager> clientModeManagerProvider) {
    this.screenRecorderProvider = screenRecorderProvider;
    this.screenEventManagerProvider = screenEventManagerProvider;
    this.clientModeManagerProvider = clientModeManagerProvider;
  }

  @Override
  public RecordingUploader get() {
    return new RecordingUploader(screenRecorderProvider.get(), screenEventManagerProvider.get(), clientModeManagerProvider.get());
  }

  public static RecordingUploaderFactory create(Provider<ScreenRecorder> screenRecorderProvider, Provider<ScreenEventManager> screenEventManagerProvider, Provider<ClientModeManager> clientModeManagerProvider) {
    return new RecordingUploaderFactory(screenRecorderProvider, screenEventManagerProvider, clientModeManagerProvider);
  }
}
