// Stand-in for the analytics SDK's internal RecorderFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecorderFactory implements Factory<ClientModeState> {
  private final Provider<ClientModeProcessor> clientModeProcessorProvider;
  private final Provider<EventSource> eventSourceProvider;
  private final Provider<PreferenceStore> preferenceStoreProvider;
  private final Provider<SessionAggregator> sessionAggregatorProvider;
  private final Provider<RecordingController> recordingControllerProvider;
  private final Provider<RecordingStatus> recordingStatusProvider;
  private final Provider<String> stringProvider;

  public RecorderFactory(Provider<ClientModeProcessor> clientModeProcessorProvider, Provider<EventSource> eventSourceProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<SessionAggregator> sessionAggregatorProvider, Provider<RecordingController> recordingControllerProvider, Provider<RecordingStatus> recordingStatusProvider, Provider<String> stringProvider) {
    this.clientModeProcessorProvider = clientModeProcessorProvider;
    this.eventSourceProvider = eventSourceProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.sessionAggregatorProvider = sessionAggregatorProvider;
    this.recordingControllerProvider = recordingControllerProvider;
    this.recordingStatusProvider = recordingStatusProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public ClientModeState get() {
    return new ClientModeState(clientModeProcessorProvider.get(), eventSourceProvider.get(), preferenceStoreProvider.get(), sessionAggregatorProvider.get(), recordingControllerProvider.get(), recordingStatusProvider.get(), stringProvider.get());
  }

  public static RecorderFactory create(Provider<ClientModeProcessor> clientModeProcessorProvider, Provider<EventSource> eventSourceProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<SessionAggregator> sessionAggregatorProvider, Provider<RecordingController> recordingControllerProvider, Provider<RecordingStatus> recordingStatusProvider, Provider<String> stringProvider) {
    return new RecorderFactory(clientModeProcessorProvider, eventSourceProvider, preferenceStoreProvider, sessionAggregatorProvider, recordingControllerProvider, recordingStatusProvider, stringProvider);
  }
}
