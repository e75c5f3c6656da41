/*
 * Provides one shared fetcher for the wrapper init script. It sets the URL, the resource type, a
 * string parser with the reader and updater built on it, and the analytics names, and hands them
 * all to AssetFetcher. Building the single instance runs the inherited getAsset and then
 * sendLoadEvent. So the first getInstance call does the loading work, and later calls reuse that
 * instance until clear drops it.
 */
package com.klarna.mobile.sdk.initscript.cache

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.asset.fetch.AssetFetcher
import com.klarna.mobile.sdk.asset.fetch.PersistedAssetLoader
import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.cache.PreconditionCache as InitScriptPreconditionCache
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.config.parser.StringParser
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.config.asset.InitScriptAssetReader
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.assets.update.InitScriptUpdater
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.toUrlString

internal class InitScriptCache private constructor() : AssetFetcher<String>() {

    // Falls back to the default URL when the configuration provides none
    override var url =
        ConfigManager.getInstance().getAsset()?.configuration?.klarnaSdk?.initialization?.initScriptUrl?.toUrlString()
            ?: "https://x.cdn.example/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js"
    override var resourceType: ResourceType = ResourceType.WrapperInitScript

    override var remoteAsset: Parser<String> = StringParser()

    /**
     * Initializers run top to bottom, so this updater and the reader below must stay after
     * remoteAsset; moved above it, they would receive an unset parser.
     */
    override var bundledAsset: AssetUpdater<String> = InitScriptUpdater(remoteAsset, resourceType)

    override var persistedAsset: AssetReader<String> = InitScriptAssetReader(remoteAsset, resourceType)

    override var cache: PersistedAssetLoader<Precondition>? = InitScriptPreconditionCache.getInstance()

    override val fileName: String = "failedToLoadPersistedInitScript"

    override val analyticsEventBuilder: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_INIT_SCRIPT_SUCCESS

    override val assetName: String = "failedToFetchInitScript"

    override val errorEvent: AnalyticsEventType = AnalyticsEventType.FETCH_INIT_SCRIPT_SUCCESS

    override val successEvent: AnalyticsEventType = AnalyticsEventType.UPDATE_INIT_SCRIPT_SUCCESS

    /**
     * This block comes after every property, so getAsset sees this class's values. It runs inside
     * the creation lock of getInstance, so threads that call getInstance at the same time wait for
     * it to finish.
     */
    init {
        getAsset()
        sendLoadEvent()
    }

    companion object {

        @Volatile
        private var instance: InitScriptCache? = null

        /**
         * Clears the current instance of the cache
         */
        @Synchronized
        fun clear() {
            // Callers that already hold the old instance keep it. The next getInstance builds a
            // new one, which rereads the configured URL and loads the asset again.
            instance = null
        }

        @JvmStatic
        fun getInstance(): InitScriptCache {
            // This fast path takes no lock; the volatile field makes a finished instance visible
            // to other threads. On null, createInstance checks again under the same companion
            // lock, and the monitor allows that lock to be taken twice by one thread.
            instance?.let { return it }
            return synchronized(this) {
                createInstance()
                instance!!
            }
        }

        @Synchronized
        private fun createInstance() {
            if (instance == null) {
                instance = InitScriptCache()
            }
        }
    }
}
