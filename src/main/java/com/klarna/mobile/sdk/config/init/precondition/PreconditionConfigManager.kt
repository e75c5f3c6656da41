/*
 * Holds the precondition asset that ConfigManager takes by default as its cache, loaded by the
 * PersistedAssetLoader base through the overridden properties. The getters read private fields
 * that the setters replace. The companion keeps one lazily built instance, which reset drops.
 */
package com.klarna.mobile.sdk.config.init.precondition

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.config.asset.PreconditionsAssetReader
import com.klarna.mobile.sdk.asset.fetch.PersistedAssetLoader
import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.config.parser.PreconditionParser
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.assets.update.ConfigPreconditionsUpdater

/**
 * The component responsible for preserving the precondition.
 */
internal class PreconditionConfigManager private constructor() : PersistedAssetLoader<Precondition>(){

    override val resourceType: ResourceType get() = mode

    override val remoteAsset: Parser<Precondition> get() = loader

    override val persistedAsset: AssetReader<Precondition> get() = persister

    override val bundledAsset: AssetUpdater<Precondition> get() = fetcher

    override val fileName: String get() = failureKey

    override val analyticsEventBuilder: AnalyticsEventType get() = loadedEvent

    fun setLoader(loader: Parser<Precondition>) {
        this.loader = loader
    }

    fun setFetcher(fetcher: AssetUpdater<Precondition>) {
        this.fetcher = fetcher
    }

    fun setPersister(persister: AssetReader<Precondition>) {
        this.persister = persister
    }

    fun setMode(mode: ResourceType) {
        this.mode = mode
    }

    // Singleton configuration
    private var mode: ResourceType = ResourceType.ConfigPreconditions

    private var loader: Parser<Precondition> = PreconditionParser()

    /**
     * Takes the parser and resource type through the getters at construction, which works only
     * because mode and loader are declared above. Replacing them later leaves this updater and the
     * reader below with the originals.
     */
    private var fetcher: AssetUpdater<Precondition> =
        ConfigPreconditionsUpdater(
            remoteAsset,
            resourceType
        )

    private var persister: AssetReader<Precondition> =
        PreconditionsAssetReader(remoteAsset, resourceType)

    private val loadedEvent: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_CONFIG_PRECONDITION_SUCCESS

    private val failureKey: String = "failedToLoadPersistedConfigPrecondition"

    /**
     * Runs once per instance, after all fields are set. Nothing else here reloads, so a fresh load
     * needs reset followed by getInstance.
     */
    init {
        // Load asset
        getAsset()
    }

    companion object {
        @Volatile
        private var instance: PreconditionConfigManager? = null

        /**
         * Uses the same double-checked pattern as the config manager: the lock is taken only while
         * no instance exists.
         */
        @JvmStatic
        internal fun getInstance(): PreconditionConfigManager {
            if (instance == null) {
                ensureInstance()
            }
            return instance!!
        }

        @Synchronized
        private fun ensureInstance() {
            if (instance == null) {
                instance =
                    PreconditionConfigManager()
            }
        }

        /**
         * Clears only this field. A ConfigManager built earlier still holds the old instance in
         * its stateHolder field.
         */
        internal fun reset() {
            instance = null
        }
    }
}
