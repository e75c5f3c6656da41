/*
 * A lazily created singleton that loads init-script Precondition data through
 * PersistedAssetLoader. It wires the InitPreconditions resource type to a PreconditionParser, an
 * updater and an AssetReader built on that same parser. Construction calls getAsset, so the first
 * getInstance call starts loading. clearInstance drops the instance, so the next getInstance
 * builds a fresh one and loads again. The companion's three methods are synchronized on the
 * companion object.
 */
package com.klarna.mobile.sdk.config.cache

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.asset.fetch.PersistedAssetLoader
import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.assets.update.InitScriptPreconditionsUpdater
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.config.asset.InitScriptPreconditionsAssetReader
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.config.parser.PreconditionParser

internal class PreconditionCache private constructor(): PersistedAssetLoader<Precondition>() {
    override var resourceType: ResourceType = ResourceType.InitPreconditions
    override var remoteAsset: Parser<Precondition> = PreconditionParser()
    override var bundledAsset: AssetUpdater<Precondition> =
        InitScriptPreconditionsUpdater(remoteAsset, resourceType)
    override var persistedAsset: AssetReader<Precondition> =
        InitScriptPreconditionsAssetReader(remoteAsset, resourceType)
    override val fileName: String
        get() = "failedToLoadPersistedInitScriptPrecondition"
    override val analyticsEventBuilder = AnalyticsEventType.LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS

    init {
        // This block runs after the property initializers above, so every override is already
        // assigned when getAsset reads it.
        getAsset()
    }

    companion object {
        @JvmStatic
        @Synchronized
        fun getInstance(): PreconditionCache {
            // createInstance re-checks for null before building, so a call that finds an existing
            // instance leaves it untouched.
            instance ?: createInstance()
            return instance!!
        }

        @Synchronized
        private fun createInstance() {
            if (instance == null) {
                instance = PreconditionCache()
            }
        }

        @Synchronized
        fun clearInstance() {
            instance = null
        }

        private var instance: PreconditionCache? = null
    }
}
