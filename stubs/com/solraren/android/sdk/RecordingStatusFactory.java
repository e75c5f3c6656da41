// Stand-in for the analytics SDK's internal RecordingStatusFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import java.util.concurrent.ExecutorService;
import javax.inject.Provider;
import org.json.JSONObject;
import t0.h.a.b.a0;

public final class RecordingStatusFactory implements Factory<RecordingStatus> {
  private final Provider<Application> applicationProvider;
  private final Provider<ScreenStore> screenStoreProvider;
  private final Provider<RecordingController> recordingControllerProvider;
  private final Provider<StreamHolder<a0<JSONObject>>> streamHolderProvider;
  private final Provider<StreamHolder<a0<ScreenInfo>>> streamHolder4Provider;
  private final Provider<ExecutorService> executorServiceProvider;

  public RecordingStatusFactory(Provider<Application> applicationProvider, Provider<ScreenStore> screenStoreProvider, Provider<RecordingController> recordingControllerProvider, Provider<StreamHolder<a0<JSONObject>>> streamHolderProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolder4Provider, Provider<ExecutorService> executorServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.screenStoreProvider = screenStoreProvider;
    this.recordingControllerProvider = recordingControllerProvider;
    this.streamHolderProvider = streamHolderProvider;
    this.streamHolder4Provider = streamHolder4Provider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public RecordingStatus get() {
    return new RecordingStatus(applicationProvider.get(), screenStoreProvider.get(), recordingControllerProvider.get(), streamHolderProvider.get(), streamHolder4Provider.get(), executorServiceProvider.get());
  }

  public static RecordingStatusFactory create(Provider<Application> applicationProvider, Provider<ScreenStore> screenStoreProvider, Provider<RecordingController> recordingControllerProvider, Provider<StreamHolder<a0<JSONObject>>> streamHolderProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolder4Provider, Provider<ExecutorService> executorServiceProvider) {
    return new RecordingStatusFactory(applicationProvider, screenStoreProvider, recordingControllerProvider, streamHolderProvider, streamHolder4Provider, executorServiceProvider);
  }
}
