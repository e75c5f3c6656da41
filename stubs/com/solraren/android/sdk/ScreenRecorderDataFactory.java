// Stand-in for the analytics SDK's internal ScreenRecorderDataFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import t0.h.a.b.y;

public final class ScreenRecorderDataFactory {
  private ScreenRecorderDataFactory() {
  }

  public static ScreenRecorderData provideScreenRecorderData(RecordingStateStore recordingStateStore,
      ClientModeSession session, ClientModeProcessor processor, LifecycleListener lifecycleListener,
      ViewEventSource viewEventSource, ScreenStateTracker screenStateTracker, y<Event.Builder> events,
      ViewTracker viewTracker, ScreenRecorderData.Options options, ScreenStore screenStore,
      ScreenEventManager screenEventManager, ScreenRecorderData.Extras extras) {
    return new ScreenRecorderData(recordingStateStore, session, processor, lifecycleListener, viewEventSource,
        screenStateTracker, events, viewTracker, options, screenStore, screenEventManager, extras);
  }
}
