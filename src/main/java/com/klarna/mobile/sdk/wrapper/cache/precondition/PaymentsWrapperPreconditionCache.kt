/*
 * Loads and keeps the preconditions for the payments wrapper through PersistedAssetLoader, using a
 * precondition parser with the matching updater and reader. PaymentsWrapperCache uses this object
 * as its cache. The single instance runs getAsset when built and, unlike the fetchers, sends no
 * load event.
 */
package com.klarna.mobile.sdk.wrapper.cache.precondition

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.asset.fetch.PersistedAssetLoader
import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.config.parser.PreconditionParser
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.config.asset.KpWrapperPreconditionsAssetReader
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.assets.update.KpWrapperPreconditionsUpdater

internal class PaymentsWrapperPreconditionCache private constructor() : PersistedAssetLoader<Precondition>() {

    override var resourceType: ResourceType = ResourceType.IndexPreconditions

    override var remoteAsset: Parser<Precondition> = PreconditionParser()

    /**
     * Must stay below remoteAsset, because initializers run in order and would otherwise hand an
     * unset parser to this updater and the reader.
     */
    override var bundledAsset: AssetUpdater<Precondition> = KpWrapperPreconditionsUpdater(remoteAsset, resourceType)

    override var persistedAsset: AssetReader<Precondition> = KpWrapperPreconditionsAssetReader(remoteAsset, resourceType)

    override val analyticsEventBuilder: AnalyticsEventType =
        AnalyticsEventType.LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS

    override val fileName: String = "failedToLoadPersistedKpWrapperPrecondition"

    init {
        getAsset()
    }

    companion object {

        /**
         * Not volatile, but every read and write happens in a method synchronized on the
         * companion, so the lock keeps the value visible across threads.
         */
        private var instance: PaymentsWrapperPreconditionCache? = null

        /**
         * Clears the current instance of the cache
         */
        @Synchronized
        fun clear() {
            instance = null
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): PaymentsWrapperPreconditionCache {
            if (instance == null) {
                createInstance()
            }
            return instance!!
        }

        @Synchronized
        private fun createInstance() {
            if (instance == null) {
                instance = PaymentsWrapperPreconditionCache()
            }
        }
    }
}
