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

/**
 * Builds the SDK's object graph from one Application and one SdkModule. Each field is a provider,
 * and initialize creates each one only after every provider it is passed to already exists.
 */
public final class SdkApplicationComponent implements SdkComponent {
  public e1.b.a_2<ExecutorService> executorService;

  public e1.b.a_2<PreferenceStore> appPreferenceStoreProvider;

  public e1.b.a_2<UploadScheduler> uploadSchedulerProvider;

  public e1.b.a_2<RecordingController> recordingControllerProvider;

  public e1.b.a_2<Cache> cacheProvider;

  public e1.b.a_2<ScreenStore> screenDelegate;

  public e1.b.a_2<ScreenState> screenStateProvider;

  public e1.b.a_2<ScreenEventManager> screenEventProvider;

  public e1.b.a_2<RecordingStatus> recorderProvider;

  public e1.b.a_2<SessionStore> sessionProvider;

  public e1.b.a_2<Application> applicationProvider;

  public e1.b.a_2<DeviceInfo> configProvider;

  public e1.b.a_2<ResourceLoader> resourceLoaderProvider;

  public e1.b.a_2<DataHolder> holderProvider;

  public e1.b.a_2<AppContext> appContextProvider;

  public e1.b.a_2<EventStream> eventStreamProvider;

  public e1.b.a_2<EventTracker> eventTrackerProvider;

  public e1.b.a_2<LoggerConfig> loggerProvider;

  public e1.b.a_2<TouchTracker> settingsProvider;

  public e1.b.a_2<ActivityLifecycle> activityLifecycleProvider;

  public e1.b.a_2<LifecycleListener> lifecycleListenerProvider;

  public e1.b.a_2<ContextProvider> contextProvider;

  public e1.b.a_2<FeatureFlags> screenMetricsSourceProvider;

  public e1.b.a_2<ViewEventSource> sdkInfoProvider;

  public e1.b.a_2<t0.h.a.b.j<t0.h.a.b.a0<MotionEvent>>> touchEventProvider;

  public e1.b.a_2<StreamHolder<t0.h.a.b.a0<ScreenInfo>>> screenHolderProvider;

  public e1.b.a_2<t0.h.a.b.y<Event.Builder>> scheduledEventProvider;

  public e1.b.a_2<SdkModule> moduleProvider;

  public e1.b.a_2<StreamHolder<t0.h.a.b.a0<JSONObject>>> jsonEventProvider;

  public e1.b.a_2<PreferenceStore> preferenceStoreProvider;

  public e1.b.a_2<SqlStorage> sqlStorageProvider;

  public e1.b.a_2<SampleValidator> sampleValidatorProvider;

  public e1.b.a_2<FrameTracker> frameTrackerProvider;

  public e1.b.a_2<SessionAggregator> sessionAggregatorProvider;

  public e1.b.a_2<ConnectionMonitor> connectionMonitorProvider;

  public final Application application;

  /**
   * The Application is kept both as a plain field for getApplication and as applicationProvider
   * for the factories.
   */
  public SdkApplicationComponent(Application application, SdkModule moduleConfig) {
    this.application = application;
    initialize(application, moduleConfig);
  }

  public static Builder builder() {
    return new SdkComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final Application application, final SdkModule moduleConfig) {
    this.applicationProvider = v0.b.d.a(application);
    this.configProvider = v0.b.b_2.b(DeviceInfoFactory.create(applicationProvider));
    this.resourceLoaderProvider = v0.b.b_2.b(ResourceLoaderFactory.create(applicationProvider));
    this.holderProvider = v0.b.b_2.b(DataHolderFactory.create());
    this.appContextProvider = v0.b.b_2.b(AppContextFactory.create(applicationProvider));
    // Unlike most entries, this result is stored as is and is not passed through v0.b.b_2.b. The
    // same holds for uploadSchedulerProvider, cacheProvider and screenStateProvider.
    this.eventStreamProvider = EventStreamFactory.create(appContextProvider);
    this.eventTrackerProvider = v0.b.b_2.b(EventTrackerFactory.create(holderProvider, resourceLoaderProvider, eventStreamProvider));
    this.loggerProvider = v0.b.b_2.b(LoggerConfigFactory.create());
    this.settingsProvider = v0.b.b_2.b(TouchTrackerFactory.create());
    this.activityLifecycleProvider = v0.b.b_2.b(ActivityLifecycleFactory.create(this.applicationProvider));
    this.lifecycleListenerProvider = v0.b.b_2.b(LifecycleListenerFactory.create(activityLifecycleProvider));
    this.contextProvider = v0.b.b_2.b(ContextProviderFactory.create(applicationProvider));
    this.screenMetricsSourceProvider = v0.b.b_2.b(FeatureFlagsFactory.create(applicationProvider));
    this.sdkInfoProvider = v0.b.b_2.b(ViewEventSourceFactory.create(screenMetricsSourceProvider));
    this.touchEventProvider = v0.b.b_2.b(TouchStreamFactory.create());
    this.screenHolderProvider = v0.b.b_2.b(ScreenInfoHolderFactory.create());
    this.scheduledEventProvider = v0.b.b_2.b(EventBuilderStreamFactory.create());
    this.moduleProvider = v0.b.d.a(moduleConfig);
    this.jsonEventProvider = v0.b.b_2.b(JsonEventHolderFactory.create());
    this.preferenceStoreProvider = v0.b.b_2.b(PreferenceStoreFactory.create(applicationProvider));
    this.sqlStorageProvider = v0.b.b_2.b(SqlStorageFactory.create(applicationProvider));
    this.sampleValidatorProvider = v0.b.b_2.b(SampleValidatorFactory.create(appContextProvider));
    this.frameTrackerProvider = v0.b.b_2.b(FrameTrackerFactory.create(sampleValidatorProvider, FrameTrackerOptionsFactory.create()));
    this.sessionAggregatorProvider =
        v0.b.b_2.b(SessionAggregatorFactory.create(sqlStorageProvider,
            eventTrackerProvider,
            screenHolderProvider,
            preferenceStoreProvider,
            activityLifecycleProvider,
            screenMetricsSourceProvider,
            frameTrackerProvider,
            sampleValidatorProvider));
    this.connectionMonitorProvider = v0.b.b_2.b(ConnectionMonitorFactory.create(appContextProvider));
    this.executorService = v0.b.b_2.b(ExecutorServiceFactory.getInstance());
    this.appPreferenceStoreProvider = v0.b.b_2.b(AppPreferenceStoreFactory.create(applicationProvider));
    this.uploadSchedulerProvider =
        UploadSchedulerFactory.create(contextProvider, eventStreamProvider, executorService, appPreferenceStoreProvider);
    this.recordingControllerProvider =
        v0.b.b_2.b(RecordingControllerFactory.create(connectionMonitorProvider,
            uploadSchedulerProvider,
            scheduledEventProvider,
            screenHolderProvider,
            lifecycleListenerProvider,
            jsonEventProvider,
            sessionAggregatorProvider,
            appPreferenceStoreProvider));
    // CacheProviderFactory.get calls provideCache on every call, so each get on this provider asks
    // CacheModule.createCache again.
    this.cacheProvider =
        CacheProviderFactory.create(applicationProvider, settingsProvider, SerializerFactory.create());
    // The screen store is needed before it can be built, so it is bound later through a delegate.
    this.screenDelegate = new v0.b.a_2<>();
    // screenDelegate has no target yet at this point. ScreenState can hold it, but ScreenStore is
    // only attached further down.
    this.screenStateProvider =
        ScreenStateFactory.create(applicationProvider,
            settingsProvider,
            SerializerFactory.create(),
            cacheProvider,
            screenDelegate,
            scheduledEventProvider);
    this.screenEventProvider =
        v0.b.b_2.b(ScreenEventManagerFactory.create(touchEventProvider, screenStateProvider));
    // This closes the loop ScreenStore -> screenEventProvider -> screenStateProvider ->
    // screenDelegate. It must stay after screenEventProvider is created, because
    // ScreenStoreFactory takes that provider.
    v0.b.a_2.a(
        screenDelegate,
        v0.b.b_2.b(
            ScreenStoreFactory.create(
                configProvider,
                recordingControllerProvider,
                screenEventProvider)));
    // Comes after the screenDelegate binding above, since RecordingStatus takes screenDelegate.
    this.recorderProvider =
        v0.b.b_2.b(
            RecordingStatusFactory.create(
                applicationProvider,
                screenDelegate,
                recordingControllerProvider,
                jsonEventProvider,
                screenHolderProvider,
                executorService));
    this.sessionProvider = v0.b.b_2.b(SessionStoreFactory.getInstance());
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
    return this.configProvider.get();
  }

  @Override
  public ClientModeSubcomponent.ClientModeSubcomponentBuilder getRecorderFactory() {
    return new ClientModeComponentBuilder();
  }

  /**
   * Collects the two inputs the component constructor needs and passes them through unchanged.
   */
  public static final class SdkComponentBuilder implements Builder {
    public Application application;

    public SdkModule moduleConfig;

    @Override
    public SdkComponentBuilder setApplication(Application application) {
      this.application = v0.b.e.b(application);
      return this;
    }

    @Override
    public SdkComponentBuilder setModule(SdkModule moduleConfig) {
      this.moduleConfig = v0.b.e.b(moduleConfig);
      return this;
    }

    @Override
    public SdkComponent build() {
      v0.b.e.a(application, Application.class);
      v0.b.e.a(moduleConfig, SdkModule.class);
      return new SdkApplicationComponent(application, moduleConfig);
    }
  }

  /**
   * These static accessors return the outer providers with a raw type, so callers must cast the
   * result of get, as getScreen and ScreenComponent do.
   */
  public static e1.b.a_2 contextProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.contextProvider;
  }

  public static e1.b.a_2 eventStreamProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.eventStreamProvider;
  }

  public static e1.b.a_2 preferenceStoreProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.preferenceStoreProvider;
  }

  public static e1.b.a_2 recordingControllerProvider(
      SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.recordingControllerProvider;
  }

  public static e1.b.a_2 jsonEventProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.jsonEventProvider;
  }

  public static e1.b.a_2 sessionAggregatorProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.sessionAggregatorProvider;
  }

  public static e1.b.a_2 holderProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.holderProvider;
  }

  public static e1.b.a_2 loggerProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.loggerProvider;
  }

  public static e1.b.a_2 screenMetricsSourceProvider(
      SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenMetricsSourceProvider;
  }

  public static e1.b.a_2 configProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.configProvider;
  }

  public static e1.b.a_2 sessionProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.sessionProvider;
  }

  public static e1.b.a_2 scheduledEventProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.scheduledEventProvider;
  }

  public static e1.b.a_2 moduleProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.moduleProvider;
  }

  public static e1.b.a_2 screenStateProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenStateProvider;
  }

  public static e1.b.a_2 lifecycleListenerProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.lifecycleListenerProvider;
  }

  public static e1.b.a_2 applicationProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.applicationProvider;
  }

  public static e1.b.a_2 settingsProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.settingsProvider;
  }

  public static e1.b.a_2 screenHolderProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenHolderProvider;
  }

  /**
   * Returns the delegate, not the ScreenStore itself. Its target is only attached near the end of
   * initialize.
   */
  public static e1.b.a_2 screenDelegate(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenDelegate;
  }

  public static e1.b.a_2 recorderProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.recorderProvider;
  }

  public static e1.b.a_2 sdkInfoProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.sdkInfoProvider;
  }

  public static e1.b.a_2 screenEventProvider(SdkApplicationComponent sdkApplicationComponent) {
    return sdkApplicationComponent.screenEventProvider;
  }

  /**
   * Inner class, so every client mode component built through it shares the outer component's
   * providers.
   */
  public final class ClientModeComponentBuilder implements ClientModeSubcomponent.ClientModeSubcomponentBuilder {
    public String key;

    @Override
    public ClientModeComponentBuilder setKey(String key) {
      this.key = v0.b.e.b(key);
      return this;
    }

    @Override
    public ClientModeSubcomponent build() {
      v0.b.e.a(key, String.class);
      // Each build creates a new ClientModeComponent with its own set of providers. Two builds
      // never share ViewInfo, ClientModeManager and the others declared there.
      return new ClientModeComponent(key);
    }
  }

  /**
   * Holds the providers that belong to client mode. The outer ones, such as applicationProvider
   * and screenEventProvider, are read straight from the enclosing component.
   */
  public final class ClientModeComponent implements ClientModeSubcomponent {
    public e1.b.a_2<ScreenSubcomponent.ScreenSubcomponentBuilder> screenProvider;

    public e1.b.a_2<ViewInfo> viewInfoProvider;

    public e1.b.a_2<ClientModeManager> deviceInfoProvider;

    public e1.b.a_2<ViewTracker> viewTrackerProvider;

    public e1.b.a_2<ClientModeProcessor> clientModeRecorderProvider;

    public e1.b.a_2<EventSource> eventSourceProvider;

    public e1.b.a_2<String> keyProvider;

    public e1.b.a_2<ClientModeState> clientModeStateProvider;

    /**
     * This field shadows the outer sessionProvider. Inside this class the bare name means the
     * ClientModeSession provider, not the SessionStore one.
     */
    public e1.b.a_2<ClientModeSession> sessionProvider;

    public e1.b.a_2<t0.h.a.b.j<ScreenRecorder.RecordingState>> dataProvider;

    public e1.b.a_2<SnapshotFactory> snapshotFactoryProvider;

    public e1.b.a_2<Snapshotter> snapshotterProvider;

    public e1.b.a_2<RecordingSender> recordingSenderProvider;

    public e1.b.a_2<ScreenRecorder> screenRecorderProvider;

    public e1.b.a_2<WindowManager> windowManagerProvider;

    public e1.b.a_2<RecordingStateStore> recordingStateProvider;

    public e1.b.a_2<RecordingUploader> recordingUploadProvider;

    public e1.b.a_2<ClientModeSettingsStore> sessionStoreProvider;

    public ClientModeComponent(String key) {

      initProviders(key);
    }

    @SuppressWarnings("unchecked")
    public final void initProviders(final String key) {
      // Every get returns a new ScreenComponentBuilder, so each ScreenSubcomponent gets its own
      // ScreenStateTracker.
      this.screenProvider = new e1.b.a_2<ScreenSubcomponent.ScreenSubcomponentBuilder>() {
        @Override
        public ScreenSubcomponent.ScreenSubcomponentBuilder get() {
          return new ScreenComponentBuilder();
        }
      };
      this.windowManagerProvider = v0.b.b_2.b(WindowManagerFactory.create(applicationProvider));
      this.viewInfoProvider = v0.b.b_2.b(ViewInfoFactory.create(applicationProvider, windowManagerProvider, ClientModeOptionsFactory.create()));
      this.deviceInfoProvider =
          v0.b.b_2.b(ClientModeManagerFactory.create(applicationProvider, viewInfoProvider, ClientModeOptionsFactory.create()));
      this.viewTrackerProvider =
          v0.b.b_2.b(ViewTrackerFactory.create(deviceInfoProvider, moduleProvider, screenHolderProvider));
      this.clientModeRecorderProvider =
          v0.b.b_2.b(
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
      this.keyProvider = v0.b.d.a(key);
      this.clientModeStateProvider =
          v0.b.b_2.b(
              RecorderFactory.create(clientModeRecorderProvider,
                  eventSourceProvider,
                  preferenceStoreProvider,
                  sessionAggregatorProvider,
                  recordingControllerProvider,
                  recorderProvider,
                  keyProvider));
      this.sessionProvider =
          v0.b.b_2.b(ClientModeSessionFactory.create(applicationProvider, loggerProvider));
      this.dataProvider = v0.b.b_2.b(RecordingStateStreamFactory.create());
      this.snapshotFactoryProvider = v0.b.b_2.b(SnapshotFactoryFactory.create(ClientModeOptionsFactory.create()));
      this.snapshotterProvider = v0.b.b_2.b(SnapshotterFactory.create(dataProvider, snapshotFactoryProvider));
      // The SessionStore provider is named through SdkApplicationComponent.this on purpose,
      // because the bare name would pick the ClientModeSession field above.
      this.recordingSenderProvider =
          v0.b.b_2.b(RecordingSenderFactory.create(holderProvider, SdkApplicationComponent.this.sessionProvider, dataProvider));
      this.screenRecorderProvider =
          v0.b.b_2.b(
              ScreenRecorderFactory.create(
                  configProvider,
                  clientModeRecorderProvider,
                  snapshotterProvider,
                  recordingSenderProvider,
                  screenMetricsSourceProvider,
                  dataProvider));
      this.recordingStateProvider = v0.b.b_2.b(RecordingStateStoreFactory.create(settingsProvider));
      // Combines client mode providers (screenRecorderProvider, deviceInfoProvider) with the outer
      // screenEventProvider.
      this.recordingUploadProvider =
          v0.b.b_2.b(RecordingUploaderFactory.create(screenRecorderProvider, screenEventProvider, deviceInfoProvider));
      this.sessionStoreProvider = v0.b.b_2.b(ClientModeSettingsStoreFactory.create(ClientModeOptionsFactory.create()));
    }

    @Override
    public ScreenStore getScreen() {
      // Cast needed because the static accessor has a raw return type.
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
     * Each inject helper returns the instance it filled, though the inject overrides ignore the
     * return value.
     */
    public final FabLauncherActivity injectFabLauncher(FabLauncherActivity instance) {
      FabLauncherActivityInjector.injectClientModeManager(instance, deviceInfoProvider.get());
      return instance;
    }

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
      // getSettingsDialog is called on every injection, so each SettingsActivity receives the
      // result of a separate provideSettingsDialog call.
      SettingsActivityInjector.injectSettingsDialog(instance, getSettingsDialog());
      return instance;
    }

    public final ClientModeTutorialActivity injectTutorial(ClientModeTutorialActivity instance) {
      ClientModeTutorialActivityInjector.injectClientModeManager(instance, deviceInfoProvider.get());
      ClientModeTutorialActivityInjector.injectClientModeSettingsStore(instance, sessionStoreProvider.get());
      return instance;
    }

    /**
     * Not kept in a field; each call goes through SettingsDialogFactory again.
     */
    public final SettingsDialog getSettingsDialog() {
      return SettingsDialogFactory.provideSettingsDialog(ClientModeOptionsFactory.provideOptions());
    }

    public final class ScreenComponentBuilder implements ScreenSubcomponent.ScreenSubcomponentBuilder {
      public ScreenComponentBuilder() {
      }

      @Override
      public ScreenSubcomponent build() {
        return new ScreenComponent();
      }
    }

    /**
     * Per-screen scope. Its screenStateProvider field holds a ScreenStateTracker and shadows the
     * outer ScreenState provider of the same name.
     */
    public final class ScreenComponent implements ScreenSubcomponent {
      public e1.b.a_2<ScreenStateTracker> screenStateProvider;

      public ScreenComponent() {

        initProviders();
      }

      @SuppressWarnings("unchecked")
      public final void initProviders() {
        // The static screenStateProvider(...) call reaches the outer ScreenState provider. The
        // field being assigned is this component's own tracker.
        this.screenStateProvider =
            v0.b.b_2.b(ScreenStateTrackerFactory.create(screenDelegate(SdkApplicationComponent.this), screenStateProvider(SdkApplicationComponent.this), scheduledEventProvider(SdkApplicationComponent.this)));
      }

      @Override
      public ScreenStore getScreenStore() {
        return (ScreenStore) screenDelegate(SdkApplicationComponent.this).get();
      }

      @Override
      public RecordingStatus getRecordingState() {
        return (RecordingStatus) recorderProvider(SdkApplicationComponent.this).get();
      }

      @Override
      public ScreenConfig getScreenConfig() {
        // Calls the factory on every call, so each caller gets the result of a separate
        // provideScreenConfig call.
        return ScreenConfigFactory.provideScreenConfig((SessionAggregator) sessionAggregatorProvider(SdkApplicationComponent.this).get());
      }

      @Override
      public ScreenRecorderData getScreenRecorderData() {
        // Here the bare sessionProvider and screenStateProvider are the ClientModeSession and
        // ScreenStateTracker providers, not the outer SessionStore and ScreenState ones.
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
