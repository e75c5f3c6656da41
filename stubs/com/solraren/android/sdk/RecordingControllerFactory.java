// Stand-in for the analytics SDK's internal RecordingControllerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;
import org.json.JSONObject;
import t0.h.a.b.a0;
import t0.h.a.b.y;

public final class RecordingControllerFactory implements Factory<RecordingController> {
  private final Provider<ConnectionMonitor> connectionMonitorProvider;
  private final Provider<UploadScheduler> uploadSchedulerProvider;
  private final Provider<y<Event.Builder>> yProvider;
  private final Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider;
  private final Provider<LifecycleListener> lifecycleListenerProvider;
  private final Provider<StreamHolder<a0<JSONObject>>> streamHolder5Provider;
  private final Provider<SessionAggregator> sessionAggregatorProvider;
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public RecordingControllerFactory(Provider<ConnectionMonitor> connectionMonitorProvider, Provider<UploadScheduler> uploadSchedulerProvider, Provider<y<Event.Builder>> yProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider, Provider<LifecycleListener> lifecycleListenerProvider, Provider<StreamHolder<a0<JSONObject>>> streamHolder5Provider, Provider<SessionAggregator> sessionAggregatorProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    this.connectionMonitorProvider = connectionMonitorProvider;
    this.uploadSchedulerProvider = uploadSchedulerProvider;
    this.yProvider = yProvider;
    this.streamHolderProvider = streamHolderProvider;
    this.lifecycleListenerProvider = lifecycleListenerProvider;
    this.streamHolder5Provider = streamHolder5Provider;
    this.sessionAggregatorProvider = sessionAggregatorProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public RecordingController get() {
    return new RecordingController(connectionMonitorProvider.get(), uploadSchedulerProvider.get(), yProvider.get(), streamHolderProvider.get(), lifecycleListenerProvider.get(), streamHolder5Provider.get(), sessionAggregatorProvider.get(), preferenceStoreProvider.get());
  }

  public static RecordingControllerFactory create(Provider<ConnectionMonitor> connectionMonitorProvider, Provider<UploadScheduler> uploadSchedulerProvider, Provider<y<Event.Builder>> yProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolderProvider, Provider<LifecycleListener> lifecycleListenerProvider, Provider<StreamHolder<a0<JSONObject>>> streamHolder5Provider, Provider<SessionAggregator> sessionAggregatorProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    return new RecordingControllerFactory(connectionMonitorProvider, uploadSchedulerProvider, yProvider, streamHolderProvider, lifecycleListenerProvider, streamHolder5Provider, sessionAggregatorProvider, preferenceStoreProvider);
  }
}
