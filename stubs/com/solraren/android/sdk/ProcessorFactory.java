// Stand-in for the analytics SDK's internal ProcessorFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import org.json.JSONObject;
import t0.h.a.b.a0;
import t0.h.a.b.y;

public final class ProcessorFactory implements Factory<ClientModeProcessor> {
  private final Provider<Application> applicationProvider;
  private final Provider<LifecycleListener> lifecycleListenerProvider;
  private final Provider<ScreenSubcomponent.ScreenSubcomponentBuilder> screenSubcomponentBuilderProvider;
  private final Provider<FeatureFlags> featureFlagsProvider;
  private final Provider<ViewTracker> viewTrackerProvider;
  private final Provider<StreamHolder<a0<JSONObject>>> streamHolderProvider;
  private final Provider<y<Event.Builder>> yProvider;
  private final Provider<StreamHolder<a0<ScreenInfo>>> streamHolder7Provider;

  public ProcessorFactory(Provider<Application> applicationProvider, Provider<LifecycleListener> lifecycleListenerProvider, Provider<ScreenSubcomponent.ScreenSubcomponentBuilder> screenSubcomponentBuilderProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<ViewTracker> viewTrackerProvider, Provider<StreamHolder<a0<JSONObject>>> streamHolderProvider, Provider<y<Event.Builder>> yProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolder7Provider) {
    this.applicationProvider = applicationProvider;
    this.lifecycleListenerProvider = lifecycleListenerProvider;
    this.screenSubcomponentBuilderProvider = screenSubcomponentBuilderProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.viewTrackerProvider = viewTrackerProvider;
    this.streamHolderProvider = streamHolderProvider;
    this.yProvider = yProvider;
    this.streamHolder7Provider = streamHolder7Provider;
  }

  @Override
  public ClientModeProcessor get() {
    return new ClientModeProcessor(applicationProvider.get(), lifecycleListenerProvider.get(), screenSubcomponentBuilderProvider.get(), featureFlagsProvider.get(), viewTrackerProvider.get(), streamHolderProvider.get(), yProvider.get(), streamHolder7Provider.get());
  }

  public static ProcessorFactory create(Provider<Application> applicationProvider, Provider<LifecycleListener> lifecycleListenerProvider, Provider<ScreenSubcomponent.ScreenSubcomponentBuilder> screenSubcomponentBuilderProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<ViewTracker> viewTrackerProvider, Provider<StreamHolder<a0<JSONObject>>> streamHolderProvider, Provider<y<Event.Builder>> yProvider, Provider<StreamHolder<a0<ScreenInfo>>> streamHolder7Provider) {
    return new ProcessorFactory(applicationProvider, lifecycleListenerProvider, screenSubcomponentBuilderProvider, featureFlagsProvider, viewTrackerProvider, streamHolderProvider, yProvider, streamHolder7Provider);
  }
}
