/*
 * Provides one shared fetcher for the payments wrapper HTML page. It is set up like the init
 * script fetcher but with its own URL, resource type, wrapper reader and updater, and a
 * precondition loader from PaymentsWrapperPreconditionCache. Creating the instance loads the asset
 * and sends the load event. Because cache is assigned before init runs, getting the precondition
 * singleton may first build that cache and run its own load. getWrapperFilePath returns where the
 * page sits in app storage and needs no instance.
 */
package com.klarna.mobile.sdk.wrapper.cache

import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.asset.fetch.AssetFetcher
import com.klarna.mobile.sdk.asset.fetch.PersistedAssetLoader
import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.wrapper.cache.precondition.PaymentsWrapperPreconditionCache
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.config.parser.StringParser
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.config.asset.KpWrapperAssetReader
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.assets.update.KpWrapperUpdater
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.toUrlString
import java.io.File

internal class PaymentsWrapperCache private constructor() : AssetFetcher<String>() {

    // Falls back to the default URL when the configuration provides none
    override var url =
        ConfigManager.getInstance().getAsset()?.configuration?.klarnaSdk?.payments?.wrapperSnippetUrl?.toUrlString()
            ?: "https://x.cdn.example/mobile-sdk/mobile-sdk-payments-wrapper-v2/v1/index.html"
    override var resourceType: ResourceType = ResourceType.IndexHtml

    override var remoteAsset: Parser<String> = StringParser()

    /**
     * This updater shares the parser above with the reader. Both must stay below remoteAsset,
     * since initializers run in order and an earlier one would get an unset parser.
     */
    override var bundledAsset: AssetUpdater<String> = KpWrapperUpdater(remoteAsset, resourceType)

    override var persistedAsset: AssetReader<String> = KpWrapperAssetReader(remoteAsset, resourceType)

    override var cache: PersistedAssetLoader<Precondition>? = PaymentsWrapperPreconditionCache.getInstance()

    override val fileName: String = "failedToLoadPersistedKpWrapper"

    override val analyticsEventBuilder: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_KP_WRAPPER_SUCCESS

    override val assetName: String = "failedToFetchKpWrapper"

    override val errorEvent: AnalyticsEventType = AnalyticsEventType.FETCH_KP_WRAPPER_SUCCESS

    override val successEvent: AnalyticsEventType = AnalyticsEventType.UPDATE_KP_WRAPPER_SUCCESS

    /**
     * This runs inside the creation lock after all properties, including cache, are set, so the
     * precondition cache already exists when getAsset starts.
     */
    init {
        getAsset()
        sendLoadEvent()
    }

    companion object {

        @Volatile
        private var instance: PaymentsWrapperCache? = null

        /**
         * Clears the current instance of the cache
         */
        @Synchronized
        fun clear() {
            instance = null
        }

        @JvmStatic
        fun getInstance(): PaymentsWrapperCache {
            // This reads the volatile field without a lock. Only a null result enters the lock,
            // where createInstance checks again so that just one instance is built.
            instance?.let { return it }
            synchronized(this) {
                createInstance()
                return instance!!
            }
        }

        fun getWrapperFilePath(): String? {
            var filePath: String? = null
            try {
                // Returns null when no application or context is set. Otherwise it returns the
                // path under filesDir, built without checking that the file exists.
                filePath = KlarnaMobileSDKCommon.application?.applicationContext?.let { context ->
                    File(context.filesDir, ResourceType.IndexHtml.path).absolutePath
                }
            } catch (exception: Throwable) {
                // Any Throwable, such as one from filesDir, is logged, and the method returns null
                // instead of throwing.
                Logger.logError(this, "Failed to open kp wrapper file, exception: ${exception.message}")
            }
            return filePath
        }

        @Synchronized
        private fun createInstance() {
            if (instance == null) {
                instance = PaymentsWrapperCache()
            }
        }
    }
}
