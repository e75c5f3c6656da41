// Stand-in for the analytics SDK's internal ClientModeProcessor: the client-mode session setup; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import org.json.JSONObject;
import t0.h.a.b.a0;
import t0.h.a.b.y;

public class ClientModeProcessor {
  private final Application application;
  private final LifecycleListener lifecycleListener;
  private final ScreenSubcomponent.ScreenSubcomponentBuilder screenBuilder;
  private final FeatureFlags featureFlags;
  private final ViewTracker viewTracker;
  private final StreamHolder<a0<JSONObject>> jsonEvents;
  private final y<Event.Builder> events;
  private final StreamHolder<a0<ScreenInfo>> screens;
  private final ClientModeConfig configuration = ClientModeOptionsFactory.provideOptions();

  public ClientModeProcessor(Application application, LifecycleListener lifecycleListener,
      ScreenSubcomponent.ScreenSubcomponentBuilder screenBuilder, FeatureFlags featureFlags, ViewTracker viewTracker,
      StreamHolder<a0<JSONObject>> jsonEvents, y<Event.Builder> events, StreamHolder<a0<ScreenInfo>> screens) {
    this.application = application;
    this.lifecycleListener = lifecycleListener;
    this.screenBuilder = screenBuilder;
    this.featureFlags = featureFlags;
    this.viewTracker = viewTracker;
    this.jsonEvents = jsonEvents;
    this.events = events;
    this.screens = screens;
  }

  public ClientModeConfig getConfiguration() {
    return configuration;
  }
}
