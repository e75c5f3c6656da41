/*
 * Wires the SDK's object graph with Dagger: an application-wide component, a client-mode
 * subcomponent built per key, and a screen subcomponent nested inside that. Most bindings are
 * wrapped in DoubleCheck, so one instance is made on the first get() and shared for the owning
 * component's life; the rest go back to their factory on every get(). Inner components read outer
 * providers through SdkApplicationComponent.this or the static accessors, so app-scoped objects
 * such as the screen store and session aggregator are shared by every client-mode and screen
 * component. A component is obtained through builder(), which needs both an Application and an
 * SdkModule.
 */
package com.solraren.android.sdk;

import android.app.Application;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.solraren.android.internal.features.clientmode.fab.FabLauncherActivity;
import com.solraren.android.internal.features.clientmode.fab.FabService;
import com.solraren.android.internal.features.clientmode.ui.deactivationdialog.DeactivationActivity;
import com.solraren.android.internal.features.clientmode.ui.settings.SettingsActivity;
import com.solraren.android.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class SdkApplicationComponent implements SdkComponent {
  /**
   * Comes from ExecutorServiceFactory.getInstance() and is handed to the upload scheduler and
   * recording status bindings.
   */
  public javax.inject.Provider<ExecutorService> executorService;

  /**
   * A second PreferenceStore binding, built by AppPreferenceStoreFactory and kept apart from
   * preferenceStoreProvider; the upload scheduler and recording controller receive this one.
   */
  public javax.inject.Provider<PreferenceStore> appPreferenceStoreProvider;

  /**
   * Not scoped: each get() goes back to UploadSchedulerFactory, so no instance is cached here.
   */
  public javax.inject.Provider<UploadScheduler> uploadSchedulerProvider;

  public javax.inject.Provider<RecordingController> recordingControllerProvider;

  /**
   * Not scoped: each get() runs CacheProviderFactory.get(), which calls CacheModule.createCache
   * again.
   */
  public javax.inject.Provider<Cache> cacheProvider;

  /**
   * Starts as an empty DelegateFactory and is bound inside initialize; a get() before that binding
   * throws.
   */
  public javax.inject.Provider<ScreenStore> screenDelegate;

  /**
   * Unscoped; inner classes reach it through the static screenStateProvider accessor because
   * ScreenComponent has its own field of that name.
   */
  public javax.inject.Provider<ScreenState> screenStateProvider;

  /**
   * Provides the ScreenEventManager, built from the touch stream and the screen state provider.
   */
  public javax.inject.Provider<ScreenEventManager> screenEventProvider;

  /**
   * Despite its name, provides the RecordingStatus singleton.
   */
  public javax.inject.Provider<RecordingStatus> recorderProvider;

  /**
   * App-scoped SessionStore; ClientModeComponent declares its own sessionProvider of another type,
   * so inner code reaches this one as SdkApplicationComponent.this.sessionProvider.
   */
  public javax.inject.Provider<SessionStore> sessionProvider;

  public javax.inject.Provider<Application> applicationProvider;

  /**
   * Provides DeviceInfo; it is what getScreenTracker returns and what ScreenRecorder receives as
   * its device info.
   */
  public javax.inject.Provider<DeviceInfo> configProvider;

  public javax.inject.Provider<ResourceLoader> resourceLoaderProvider;

  public javax.inject.Provider<DataHolder> holderProvider;

  public javax.inject.Provider<AppContext> appContextProvider;

  /**
   * Not scoped: each get() asks EventStreamFactory anew.
   */
  public javax.inject.Provider<EventStream> eventStreamProvider;

  public javax.inject.Provider<EventTracker> eventTrackerProvider;

  public javax.inject.Provider<LoggerConfig> loggerProvider;

  /**
   * Provides the TouchTracker, which the cache, screen state and recording state store are built
   * from.
   */
  public javax.inject.Provider<TouchTracker> settingsProvider;

  public javax.inject.Provider<ActivityLifecycle> activityLifecycleProvider;

  public javax.inject.Provider<LifecycleListener> lifecycleListenerProvider;

  public javax.inject.Provider<ContextProvider> contextProvider;

  /**
   * Provides FeatureFlags, the source of ScreenRecorder's web_views_tracking check.
   */
  public javax.inject.Provider<FeatureFlags> screenMetricsSourceProvider;

  /**
   * Provides ViewEventSource, built from the feature flags.
   */
  public javax.inject.Provider<ViewEventSource> sdkInfoProvider;

  public javax.inject.Provider<t0.h.a.b.j<t0.h.a.b.a0<MotionEvent>>> touchEventProvider;

  /**
   * One shared holder handed to the session aggregator, recording controller, recording status,
   * view tracker and processor.
   */
  public javax.inject.Provider<StreamHolder<t0.h.a.b.a0<ScreenInfo>>> screenHolderProvider;

  /**
   * One shared instance: getEventStream returns it, and screen state, the processor and the screen
   * state tracker are built with it.
   */
  public javax.inject.Provider<t0.h.a.b.y<Event.Builder>> scheduledEventProvider;

  public javax.inject.Provider<SdkModule> moduleProvider;

  public javax.inject.Provider<StreamHolder<t0.h.a.b.a0<JSONObject>>> jsonEventProvider;

  /**
   * PreferenceStore used by session aggregation and client-mode state, separate from
   * appPreferenceStoreProvider.
   */
  public javax.inject.Provider<PreferenceStore> preferenceStoreProvider;

  public javax.inject.Provider<SqlStorage> sqlStorageProvider;

  public javax.inject.Provider<SampleValidator> sampleValidatorProvider;

  public javax.inject.Provider<FrameTracker> frameTrackerProvider;

  public javax.inject.Provider<SessionAggregator> sessionAggregatorProvider;

  public javax.inject.Provider<ConnectionMonitor> connectionMonitorProvider;

  /**
   * getApplication returns this field directly, not a value from applicationProvider.
   */
  public final Application application;

  /**
   * Every provider is created here, but no object behind a provider is built until its first
   * get().
   */
  public SdkApplicationComponent(Application application, SdkModule moduleConfig) {
    this.application = application;
    initialize(application, moduleConfig);
  }

  /**
   * Returns a new builder on each call; setApplication and setModule must both be called before
   * build.
   */
  public static Builder builder() {
    return new SdkComponentBuilder();
  }

  /**
   * Each provider must be assigned before a later line passes it to a factory: factories receive
   * the field's value at that moment, and a field not yet assigned would be passed as null. No
   * get() is called during setup.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final Application application, final SdkModule moduleConfig) {
    // InstanceFactory wraps the existing Application, so every get() returns that same object.
    this.applicationProvider = dagger.internal.InstanceFactory.create(application);
    // DoubleCheck keeps the first result, so one DeviceInfo serves the whole component.
    this.configProvider = dagger.internal.DoubleCheck.provider(DeviceInfoFactory.create(applicationProvider));
    this.resourceLoaderProvider = dagger.internal.DoubleCheck.provider(ResourceLoaderFactory.create(applicationProvider));
    this.holderProvider = dagger.internal.DoubleCheck.provider(DataHolderFactory.create());
    this.appContextProvider = dagger.internal.DoubleCheck.provider(AppContextFactory.create(applicationProvider));
    // Not wrapped in DoubleCheck, so nothing is cached for this binding.
    this.eventStreamProvider = EventStreamFactory.create(appContextProvider);
    this.eventTrackerProvider = dagger.internal.DoubleCheck.provider(EventTrackerFactory.create(holderProvider, resourceLoaderProvider, eventStreamProvider));
    this.loggerProvider = dagger.internal.DoubleCheck.provider(LoggerConfigFactory.create());
    this.settingsProvider = dagger.internal.DoubleCheck.provider(TouchTrackerFactory.create());
    this.activityLifecycleProvider = dagger.internal.DoubleCheck.provider(ActivityLifecycleFactory.create(this.applicationProvider));
    this.lifecycleListenerProvider = dagger.internal.DoubleCheck.provider(LifecycleListenerFactory.create(activityLifecycleProvider));
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextProviderFactory.create(applicationProvider));
    this.screenMetricsSourceProvider = dagger.internal.DoubleCheck.provider(FeatureFlagsFactory.create(applicationProvider));
    this.sdkInfoProvider = dagger.internal.DoubleCheck.provider(ViewEventSourceFactory.create(screenMetricsSourceProvider));
    this.touchEventProvider = dagger.internal.DoubleCheck.provider(TouchStreamFactory.create());
    this.screenHolderProvider = dagger.internal.DoubleCheck.provider(ScreenInfoHolderFactory.create());
    this.scheduledEventProvider = dagger.internal.DoubleCheck.provider(EventBuilderStreamFactory.create());
    // The SdkModule comes from outside rather than being built, so it is wrapped as an instance
    // like the application.
    this.moduleProvider = dagger.internal.InstanceFactory.create(moduleConfig);
    this.jsonEventProvider = dagger.internal.DoubleCheck.provider(JsonEventHolderFactory.create());
    this.preferenceStoreProvider = dagger.internal.DoubleCheck.provider(PreferenceStoreFactory.create(applicationProvider));
    this.sqlStorageProvider = dagger.internal.DoubleCheck.provider(SqlStorageFactory.create(applicationProvider));
    this.sampleValidatorProvider = dagger.internal.DoubleCheck.provider(SampleValidatorFactory.create(appContextProvider));
    // The frame tracker is built from the sample validator, so sampleValidatorProvider must
    // already be assigned.
    this.frameTrackerProvider = dagger.internal.DoubleCheck.provider(FrameTrackerFactory.create(sampleValidatorProvider, FrameTrackerOptionsFactory.create()));
    // Takes eight providers assigned above; moving this earlier would hand null fields to the
    // factory.
    this.sessionAggregatorProvider =
        dagger.internal.DoubleCheck.provider(SessionAggregatorFactory.create(sqlStorageProvider,
            eventTrackerProvider,
            screenHolderProvider,
            preferenceStoreProvider,
            activityLifecycleProvider,
            screenMetricsSourceProvider,
            frameTrackerProvider,
            sampleValidatorProvider));
    this.connectionMonitorProvider = dagger.internal.DoubleCheck.provider(ConnectionMonitorFactory.create(appContextProvider));
    this.executorService = dagger.internal.DoubleCheck.provider(ExecutorServiceFactory.getInstance());
    this.appPreferenceStoreProvider = dagger.internal.DoubleCheck.provider(AppPreferenceStoreFactory.create(applicationProvider));
    // Unscoped, and built with appPreferenceStoreProvider rather than preferenceStoreProvider.
    this.uploadSchedulerProvider =
        UploadSchedulerFactory.create(contextProvider, eventStreamProvider, executorService, appPreferenceStoreProvider);
    // One controller shared by the screen store, recording status and each client-mode state; it
    // holds the unscoped upload scheduler provider.
    this.recordingControllerProvider =
        dagger.internal.DoubleCheck.provider(RecordingControllerFactory.create(connectionMonitorProvider,
            uploadSchedulerProvider,
            scheduledEventProvider,
            screenHolderProvider,
            lifecycleListenerProvider,
            jsonEventProvider,
            sessionAggregatorProvider,
            appPreferenceStoreProvider));
    // Receives its own SerializerFactory provider; screenStateProvider below gets a separate one
    // from another create() call.
    this.cacheProvider =
        CacheProviderFactory.create(applicationProvider, settingsProvider, SerializerFactory.create());
    // The screen store is needed before it can be built, so it is bound later through a delegate.
    this.screenDelegate = new dagger.internal.DelegateFactory<>();
    // Unscoped, and built with the still-unbound delegate; this works because no get() happens
    // before setDelegate.
    this.screenStateProvider =
        ScreenStateFactory.create(applicationProvider,
            settingsProvider,
            SerializerFactory.create(),
            cacheProvider,
            screenDelegate,
            scheduledEventProvider);
    // Must be assigned before setDelegate below, which passes it to ScreenStoreFactory.
    this.screenEventProvider =
        dagger.internal.DoubleCheck.provider(ScreenEventManagerFactory.create(touchEventProvider, screenStateProvider));
    // Binds the real scoped ScreenStore into the delegate; DelegateFactory refuses a second
    // binding.
    dagger.internal.DelegateFactory.setDelegate(
        screenDelegate,
        dagger.internal.DoubleCheck.provider(
            ScreenStoreFactory.create(
                configProvider,
                recordingControllerProvider,
                screenEventProvider)));
    // Placed after setDelegate because it is built with screenDelegate, which must be bound before
    // its first get().
    this.recorderProvider =
        dagger.internal.DoubleCheck.provider(
            RecordingStatusFactory.create(
                applicationProvider,
                screenDelegate,
                recordingControllerProvider,
                jsonEventProvider,
                screenHolderProvider,
                executorService));
    // SessionStore comes from SessionStoreFactory.getInstance() and is scoped to this component.
    this.sessionProvider = dagger.internal.DoubleCheck.provider(SessionStoreFactory.getInstance());
  }

  @Override
  public Application getApplication() {
    return this.application;
  }

  @Override
  public t0.h.a.b.y<Event.Builder> getEventStream() {
    return this.scheduledEventProvider.get();
  }

  @Override
  public ViewEventSource getViewEventSource() {
    return this.sdkInfoProvider.get();
  }

  @Override
  public t0.h.a.b.j<t0.h.a.b.a0<MotionEvent>> getTouchStream() {
    return this.touchEventProvider.get();
  }

  @Override
  public TouchTracker getTouchTracker() {
    return this.settingsProvider.get();
  }

  @Override
  public DeviceInfo getScreenTracker() {
    // Returns the DeviceInfo singleton even though the method name says screen tracker.
    return this.configProvider.get();
  }

  @Override
  public ClientModeSubcomponent.ClientModeSubcomponentBuilder getRecorderFactory() {
    // Each call returns a new builder, and each ClientModeComponent built from one creates its own
    // scoped providers; app-level bindings stay shared.
    return new ClientModeComponentBuilder();
  }

  /**
   * A null argument to either setter throws NullPointerException at once.
   */
  public static final class SdkComponentBuilder implements Builder {
    public Application application;

    public SdkModule moduleConfig;

    @Override
    public SdkComponentBuilder setApplication(Application application) {
      this.application = dagger.internal.Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public SdkComponentBuilder setModule(SdkModule moduleConfig) {
      this.moduleConfig = dagger.internal.Preconditions.checkNotNull(moduleConfig);
      return this;
    }

    @Override
    public SdkComponent build() {
      // Throws IllegalStateException if either setter was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(application, Application.class);
      dagger.internal.Preconditions.checkBuilderRequirement(moduleConfig, SdkModule.class);
      return new SdkApplicationComponent(application, moduleConfig);
    }
  }

  /**
   * These static accessors return the raw outer provider so inner classes can reach fields hidden
   * by their own fields of the same name; callers cast what get() returns.
   */
  public static javax.inject.Provider contextProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.contextProvider;
  }

  public static javax.inject.Provider eventStreamProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.eventStreamProvider;
  }

  public static javax.inject.Provider preferenceStoreProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.preferenceStoreProvider;
  }

  public static javax.inject.Provider recordingControllerProvider(
      SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.recordingControllerProvider;
  }

  public static javax.inject.Provider jsonEventProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.jsonEventProvider;
  }

  public static javax.inject.Provider sessionAggregatorProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.sessionAggregatorProvider;
  }

  public static javax.inject.Provider holderProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.holderProvider;
  }

  public static javax.inject.Provider loggerProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.loggerProvider;
  }

  public static javax.inject.Provider screenMetricsSourceProvider(
      SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenMetricsSourceProvider;
  }

  public static javax.inject.Provider configProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.configProvider;
  }

  public static javax.inject.Provider sessionProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.sessionProvider;
  }

  public static javax.inject.Provider scheduledEventProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.scheduledEventProvider;
  }

  public static javax.inject.Provider moduleProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.moduleProvider;
  }

  public static javax.inject.Provider screenStateProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenStateProvider;
  }

  public static javax.inject.Provider lifecycleListenerProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.lifecycleListenerProvider;
  }

  public static javax.inject.Provider applicationProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.applicationProvider;
  }

  public static javax.inject.Provider settingsProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.settingsProvider;
  }

  public static javax.inject.Provider screenHolderProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenHolderProvider;
  }

  public static javax.inject.Provider screenDelegate(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenDelegate;
  }

  public static javax.inject.Provider recorderProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.recorderProvider;
  }

  public static javax.inject.Provider sdkInfoProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.sdkInfoProvider;
  }

  public static javax.inject.Provider screenEventProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenEventProvider;
  }

  /**
   * An inner class, so each client-mode component it builds reads this component's providers.
   */
  public final class ClientModeComponentBuilder implements ClientModeSubcomponent.ClientModeSubcomponentBuilder {
    public String key;

    @Override
    public ClientModeComponentBuilder setKey(String key) {
      // A null key throws NullPointerException here; calling build without setKey throws
      // IllegalStateException.
      this.key = dagger.internal.Preconditions.checkNotNull(key);
      return this;
    }

    @Override
    public ClientModeSubcomponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(key, String.class);
      return new ClientModeComponent(key);
    }
  }

  /**
   * Its DoubleCheck providers are scoped to this instance, so two client-mode components share
   * app-level objects but not client-mode ones.
   */
  public final class ClientModeComponent implements ClientModeSubcomponent {
    public javax.inject.Provider<ScreenSubcomponent.ScreenSubcomponentBuilder> screenProvider;

    public javax.inject.Provider<ViewInfo> viewInfoProvider;

    /**
     * Despite its name, provides the ClientModeManager.
     */
    public javax.inject.Provider<ClientModeManager> deviceInfoProvider;

    public javax.inject.Provider<ViewTracker> viewTrackerProvider;

    /**
     * The ClientModeProcessor; ScreenRecorder reads the project id and client id from its
     * configuration.
     */
    public javax.inject.Provider<ClientModeProcessor> clientModeRecorderProvider;

    public javax.inject.Provider<EventSource> eventSourceProvider;

    public javax.inject.Provider<String> keyProvider;

    public javax.inject.Provider<ClientModeState> clientModeStateProvider;

    /**
     * ClientModeSession; inside this class and ScreenComponent it hides the outer SessionStore
     * sessionProvider.
     */
    public javax.inject.Provider<ClientModeSession> sessionProvider;

    /**
     * One recording state stream shared by the snapshotter, the recording sender and the screen
     * recorder within this component.
     */
    public javax.inject.Provider<t0.h.a.b.j<ScreenRecorder.RecordingState>> dataProvider;

    public javax.inject.Provider<SnapshotFactory> snapshotFactoryProvider;

    public javax.inject.Provider<Snapshotter> snapshotterProvider;

    public javax.inject.Provider<RecordingSender> recordingSenderProvider;

    public javax.inject.Provider<ScreenRecorder> screenRecorderProvider;

    public javax.inject.Provider<WindowManager> windowManagerProvider;

    public javax.inject.Provider<RecordingStateStore> recordingStateProvider;

    public javax.inject.Provider<RecordingUploader> recordingUploadProvider;

    public javax.inject.Provider<ClientModeSettingsStore> sessionStoreProvider;

    public ClientModeComponent(String key) {

      initProviders(key);
    }

    @SuppressWarnings("unchecked")
    public final void initProviders(final String key) {
      // Every get() returns a new ScreenComponentBuilder; ProcessorFactory receives this provider.
      this.screenProvider = new javax.inject.Provider<ScreenSubcomponent.ScreenSubcomponentBuilder>() {
        @Override
        public ScreenSubcomponent.ScreenSubcomponentBuilder get() {
          return new ScreenComponentBuilder();
        }
      };
      // Assigned before viewInfoProvider, which is built from it.
      this.windowManagerProvider = dagger.internal.DoubleCheck.provider(WindowManagerFactory.create(applicationProvider));
      this.viewInfoProvider = dagger.internal.DoubleCheck.provider(ViewInfoFactory.create(applicationProvider, windowManagerProvider, ClientModeOptionsFactory.create()));
      this.deviceInfoProvider =
          dagger.internal.DoubleCheck.provider(ClientModeManagerFactory.create(applicationProvider, viewInfoProvider, ClientModeOptionsFactory.create()));
      this.viewTrackerProvider =
          dagger.internal.DoubleCheck.provider(ViewTrackerFactory.create(deviceInfoProvider, moduleProvider, screenHolderProvider));
      this.clientModeRecorderProvider =
          dagger.internal.DoubleCheck.provider(
              ProcessorFactory.create(applicationProvider,
                  lifecycleListenerProvider,
                  screenProvider,
                  screenMetricsSourceProvider,
                  viewTrackerProvider,
                  jsonEventProvider,
                  scheduledEventProvider,
                  screenHolderProvider));
      this.eventSourceProvider =
          EventSourceFactory.create(clientModeRecorderProvider, eventStreamProvider, contextProvider, lifecycleListenerProvider);
      // Wraps the key given to the builder so RecorderFactory can take it as a provider.
      this.keyProvider = dagger.internal.InstanceFactory.create(key);
      // Combines this component's processor and event source with app-scoped preferences, session
      // aggregator, recording controller and recording status.
      this.clientModeStateProvider =
          dagger.internal.DoubleCheck.provider(
              RecorderFactory.create(clientModeRecorderProvider,
                  eventSourceProvider,
                  preferenceStoreProvider,
                  sessionAggregatorProvider,
                  recordingControllerProvider,
                  recorderProvider,
                  keyProvider));
      this.sessionProvider =
          dagger.internal.DoubleCheck.provider(ClientModeSessionFactory.create(applicationProvider, loggerProvider));
      this.dataProvider = dagger.internal.DoubleCheck.provider(RecordingStateStreamFactory.create());
      this.snapshotFactoryProvider = dagger.internal.DoubleCheck.provider(SnapshotFactoryFactory.create(ClientModeOptionsFactory.create()));
      this.snapshotterProvider = dagger.internal.DoubleCheck.provider(SnapshotterFactory.create(dataProvider, snapshotFactoryProvider));
      // SdkApplicationComponent.this is needed because this class's own sessionProvider, a
      // ClientModeSession provider, would otherwise be chosen; the sender gets the app-level
      // SessionStore.
      this.recordingSenderProvider =
          dagger.internal.DoubleCheck.provider(RecordingSenderFactory.create(holderProvider, SdkApplicationComponent.this.sessionProvider, dataProvider));
      // Hands ScreenRecorderFactory the DeviceInfo, the processor, the snapshotter, the sender,
      // FeatureFlags and the shared state stream.
      this.screenRecorderProvider =
          dagger.internal.DoubleCheck.provider(
              ScreenRecorderFactory.create(
                  configProvider,
                  clientModeRecorderProvider,
                  snapshotterProvider,
                  recordingSenderProvider,
                  screenMetricsSourceProvider,
                  dataProvider));
      // RecordingStateStore built from the TouchTracker.
      this.recordingStateProvider = dagger.internal.DoubleCheck.provider(RecordingStateStoreFactory.create(settingsProvider));
      this.recordingUploadProvider =
          dagger.internal.DoubleCheck.provider(RecordingUploaderFactory.create(screenRecorderProvider, screenEventProvider, deviceInfoProvider));
      this.sessionStoreProvider = dagger.internal.DoubleCheck.provider(ClientModeSettingsStoreFactory.create(ClientModeOptionsFactory.create()));
    }

    @Override
    public ScreenStore getScreen() {
      // The static accessor returns a raw Provider, hence the cast; the result is the single
      // app-scoped ScreenStore.
      return (ScreenStore) screenDelegate(SdkApplicationComponent.this).get();
    }

    @Override
    public ClientModeState getClientModeState() {
      return clientModeStateProvider.get();
    }

    @Override
    public ClientModeProcessor getClientModeConfig() {
      return clientModeRecorderProvider.get();
    }

    @Override
    public void inject(FabLauncherActivity activity) {
      injectFabLauncher(activity);
    }

    @Override
    public void inject(FabService activity) {
      injectFabService(activity);
    }

    @Override
    public void inject(DeactivationActivity activity) {
      injectDeactivation(activity);
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettings(activity);
    }

    @Override
    public void inject(ClientModeTutorialActivity activity) {
      injectTutorial(activity);
    }

    /**
     * Fields are set through injector helpers; scoped providers give every injected screen the
     * same instance within this component.
     */
    public final FabLauncherActivity injectFabLauncher(FabLauncherActivity instance) {
      FabLauncherActivityInjector.injectClientModeManager(instance, deviceInfoProvider.get());
      return instance;
    }

    /**
     * The view info and window manager injected here are the same scoped instances the
     * ClientModeManager was built on.
     */
    public final FabService injectFabService(FabService instance) {
      FabServiceInjector.injectRecordingUploader(instance, recordingUploadProvider.get());
      FabServiceInjector.injectViewInfo(instance, viewInfoProvider.get());
      FabServiceInjector.injectWindowManager(instance, windowManagerProvider.get());
      return instance;
    }

    public final DeactivationActivity injectDeactivation(DeactivationActivity instance) {
      DeactivationActivityInjector.injectClientModeManager(instance, deviceInfoProvider.get());
      DeactivationActivityInjector.injectClientModeSettingsStore(instance, sessionStoreProvider.get());
      return instance;
    }

    public final SettingsActivity injectSettings(SettingsActivity instance) {
      SettingsActivityInjector.injectClientModeManager(instance, deviceInfoProvider.get());
      SettingsActivityInjector.injectClientModeSettingsStore(instance, sessionStoreProvider.get());
      SettingsActivityInjector.injectSettingsDialog(instance, getSettingsDialog());
      return instance;
    }

    public final ClientModeTutorialActivity injectTutorial(ClientModeTutorialActivity instance) {
      ClientModeTutorialActivityInjector.injectClientModeManager(instance, deviceInfoProvider.get());
      ClientModeTutorialActivityInjector.injectClientModeSettingsStore(instance, sessionStoreProvider.get());
      return instance;
    }

    /**
     * Not cached: each call builds a new dialog from freshly provided options.
     */
    public final SettingsDialog getSettingsDialog() {
      return SettingsDialogFactory.provideSettingsDialog(ClientModeOptionsFactory.provideOptions());
    }

    /**
     * Each build yields a new ScreenComponent with its own scoped ScreenStateTracker.
     */
    public final class ScreenComponentBuilder implements ScreenSubcomponent.ScreenSubcomponentBuilder {
      public ScreenComponentBuilder() {
      }

      @Override
      public ScreenSubcomponent build() {
        return new ScreenComponent();
      }
    }

    public final class ScreenComponent implements ScreenSubcomponent {
      public javax.inject.Provider<ScreenStateTracker> screenStateProvider;

      public ScreenComponent() {

        initProviders();
      }

      @SuppressWarnings("unchecked")
      public final void initProviders() {
        // The static accessor reaches the outer ScreenState provider, since this class's own
        // screenStateProvider field hides it and is still null at this point.
        this.screenStateProvider =
            dagger.internal.DoubleCheck.provider(ScreenStateTrackerFactory.create(screenDelegate(SdkApplicationComponent.this), screenStateProvider(SdkApplicationComponent.this), scheduledEventProvider(SdkApplicationComponent.this)));
      }

      @Override
      public ScreenStore getScreenStore() {
        return (ScreenStore) screenDelegate(SdkApplicationComponent.this).get();
      }

      @Override
      public RecordingStatus getRecordingState() {
        // The cast is needed because the accessor returns a raw Provider; the result is the
        // app-wide RecordingStatus.
        return (RecordingStatus) recorderProvider(SdkApplicationComponent.this).get();
      }

      @Override
      public ScreenConfig getScreenConfig() {
        // Builds a new ScreenConfig on each call from the shared session aggregator.
        return ScreenConfigFactory.provideScreenConfig((SessionAggregator) sessionAggregatorProvider(SdkApplicationComponent.this).get());
      }

      @Override
      public ScreenRecorderData getScreenRecorderData() {
        // Here sessionProvider resolves to the ClientModeSession provider and screenStateProvider
        // to this component's ScreenStateTracker, not to the outer fields of those names; options
        // and extras are built afresh on each call.
        return ScreenRecorderDataFactory.provideScreenRecorderData(
            recordingStateProvider.get(),
            sessionProvider.get(),
            clientModeRecorderProvider.get(),
            (LifecycleListener) lifecycleListenerProvider(SdkApplicationComponent.this).get(),
            (ViewEventSource) sdkInfoProvider(SdkApplicationComponent.this).get(),
            screenStateProvider.get(),
            (t0.h.a.b.y) scheduledEventProvider(SdkApplicationComponent.this).get(),
            viewTrackerProvider.get(),
            ScreenRecorderOptionsFactory.provideOptions(),
            (ScreenStore) screenDelegate(SdkApplicationComponent.this).get(),
            (ScreenEventManager) screenEventProvider(SdkApplicationComponent.this).get(),
            ScreenRecorderExtrasFactory.provideExtras());
      }
    }
  }
}
