/*
 * Holds the single SDK configuration file and its loading setup, using the AssetFetcher base,
 * which loads through the overridden properties. Each override is a getter over a private field,
 * so the setters change which parser, updater, reader, resource type or precondition loader is
 * used from then on. Every getAsset call, including the one at construction, applies the file's
 * WebView debugging flag and analytics level. The companion keeps one lazily built instance, which
 * reset discards.
 */
package com.klarna.mobile.sdk.config.init.config

import android.os.Build
import android.webkit.WebView
import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile
import com.klarna.mobile.sdk.analytics.AnalyticLogger as AnalyticsLogger
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.util.DeviceInfo
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.config.asset.ConfigFileAssetReader
import com.klarna.mobile.sdk.asset.fetch.AssetFetcher
import com.klarna.mobile.sdk.asset.fetch.PersistedAssetLoader
import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.init.precondition.PreconditionConfigManager
import com.klarna.mobile.sdk.config.parser.ConfigFileParser
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.assets.update.ConfigFileUpdater
import com.klarna.mobile.sdk.core.log.Logger

/**
 * The component responsible for preserving the config.
 */
internal class ConfigManager private constructor() : AssetFetcher<ConfigFile>() {

    override val resourceType: ResourceType get() = mode

    override val remoteAsset: Parser<ConfigFile> get() = loader

    override val persistedAsset: AssetReader<ConfigFile> get() = persister

    override val bundledAsset: AssetUpdater<ConfigFile> get() = fetcher

    override val fileName: String get() = loadFailureReason

    override val analyticsEventBuilder: AnalyticsEventType get() = loadedEvent

    /**
     * Returns whatever the base loading yields. A null result skips both side effects, so a
     * missing config leaves the current debugging and analytics settings unchanged.
     */
    override fun getAsset(): ConfigFile? {
        val file = super.getAsset()
        file?.let {
            enableWebViewDebugging(it)
            updateAnalyticsLogLevel(it)
        }
        return file
    }

    private var configUrl = "https://cdn.example/mobile-sdk/sdk-client-configuration/v1/configuration/config.json"

    override val url get() = configUrl

    override val assetName: String get() = fetchFailureReason

    fun reportLoadError(assetUrl: String) {
        // Replaces the value that url returns from now on; this method does not start a new fetch.
        configUrl = assetUrl
    }

    fun setLoader(loader: Parser<ConfigFile>) {
        this.loader = loader
    }

    fun setFetcher(fetcher: AssetUpdater<ConfigFile>) {
        this.fetcher = fetcher
    }

    fun setPersister(persister: AssetReader<ConfigFile>) {
        this.persister = persister
    }

    fun setMode(mode: ResourceType) {
        this.mode = mode
    }

    override val errorEvent: AnalyticsEventType get() = fetchSuccessEvent

    // Type of loader that is used for getting persisted precondition for the config
    override val cache: PersistedAssetLoader<Precondition>? get() {
        return stateHolder
    }

    fun setStateHolder(stateHolder: PersistedAssetLoader<Precondition>?) {
        this.stateHolder = stateHolder
    }

    override val successEvent: AnalyticsEventType get() = updateSuccessEvent

    // Singleton configuration
    private var mode: ResourceType = ResourceType.ConfigJson

    private var loader: Parser<ConfigFile> = ConfigFileParser()

    /**
     * Built from the remoteAsset and resourceType getters, which read loader and mode, so those
     * fields must stay declared above. A later setLoader or setMode call does not rebuild this
     * updater.
     */
    private var fetcher: AssetUpdater<ConfigFile> = ConfigFileUpdater(remoteAsset, resourceType)

    private var persister: AssetReader<ConfigFile> = ConfigFileAssetReader(remoteAsset, resourceType)

    /**
     * Reading this during construction also builds the precondition singleton. That singleton
     * loads its own asset before the config does.
     */
    private var stateHolder: PersistedAssetLoader<Precondition>? = PreconditionConfigManager.getInstance()

    private val loadedEvent: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_CONFIG_SUCCESS
    private val loadFailureReason: String = "failedToLoadPersistedConfig"
    private val fetchFailureReason: String = "failedToFetchConfig"
    private val fetchSuccessEvent: AnalyticsEventType = AnalyticsEventType.FETCH_CONFIG_SUCCESS
    private val updateSuccessEvent: AnalyticsEventType = AnalyticsEventType.UPDATE_CONFIG_SUCCESS

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so this block runs after
     * every field above is set. Moving fields below it would leave the getters returning null
     * during the first load.
     */
    init {
        // Load asset
        getAsset()
        sendLoadEvent()
    }

    private fun enableWebViewDebugging(file: ConfigFile?) {
        try {
            if (DeviceInfo.isDebuggingRestricted()) {
                return
            }
            // A null file or any missing link in the chain falls back to false, so only an
            // explicit true enables debugging. This method never turns debugging off.
            val makeWebViewsDebuggable =
                file?.configuration?.klarnaSdk?.debugging?.android?.makeWebViewsDebuggable ?: false
            if (makeWebViewsDebuggable) {
                Logger.info(this, "Enabling WebView contents debugging.")
                try {
                    // The setter exists only from API 19 (KitKat), so older devices skip it. The
                    // setting applies to every WebView in the process.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(makeWebViewsDebuggable)
                    }
                } catch (throwable: Throwable) {
                    Logger.error(
                        this,
                        "Failed to set web contents debugging enabled, exception: ${throwable.message}"
                    )
                }
            }
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to read web contents debugging feature, exception: ${throwable.message}")
        }
    }

    private fun updateAnalyticsLogLevel(file: ConfigFile?) {
        try {
            val level = file?.configuration?.klarnaSdk?.analytics?.level
            // When no level is given, the analytics logger keeps whatever level it already has.
            if (level != null) {
                AnalyticsLogger.setLevel(level)
            }
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to update analytics logging level, exception: ${throwable.message}")
        }
    }

    companion object {
        @Volatile
        private var instance: ConfigManager? = null

        /**
         * Uses double-checked creation. The unlocked null check avoids taking the lock once an
         * instance exists, and ensureInstance checks again under the companion's lock so
         * concurrent first calls build only one instance.
         */
        @JvmStatic
        fun getInstance(): ConfigManager {
            if (instance == null) {
                ensureInstance()
            }
            return instance!!
        }

        @Synchronized
        private fun ensureInstance() {
            if (instance == null) {
                instance = ConfigManager()
            }
        }

        /**
         * The next getInstance call builds a new manager, which loads the config again. Callers
         * keep any reference they already hold.
         */
        internal fun reset() {
            instance = null
        }
    }
}
