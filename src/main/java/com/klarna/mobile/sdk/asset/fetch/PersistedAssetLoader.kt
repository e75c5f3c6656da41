package com.klarna.mobile.sdk.asset.fetch

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.config.asset.AssetReader
import com.klarna.mobile.sdk.assets.update.AssetUpdater
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.PropertyDelegate

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Abstract class that manages the loading of assets from persistence and from the bundled assets.
 */
internal abstract class PersistedAssetLoader<T> : SdkComponent, CoroutineScope {

    /**
     * The cached asset.
     */
    private var asset: AssetData<T>? = null

    /**
     * A property delegate that holds the parent component.
     */
    private val persistenceStore: PropertyDelegate<SdkComponent> = PropertyDelegate()

    /**
     * A Job instance for the asynchronous tasks.
     */
    private var job: Job = Job()

    /**
     * The CoroutineContext for the asynchronous tasks.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + job

    /**
     * Returns the cached asset.
     */
    @Synchronized
    fun getCachedAsset(): AssetData<T>? = asset

    /**
     * Replaces the cached asset.
     *
     * @param assetData The asset to cache.
     */
    @Synchronized
    fun setCachedAsset(assetData: AssetData<T>?) {
        // Synchronized with getCachedAsset. Passing null forces the next loadAsset to read
        // persistence again.
        asset = assetData
    }

    /**
     * Returns the parser for the remote asset.
     *
     * @return A Parser instance that handles the parsing of the asset.
     */
    abstract val remoteAsset: Parser<T>


    /**
     * Returns the reader used to load the asset from persistence or from the bundled assets.
     *
     * @return An AssetReader instance that handles the reading of the asset.
     */
    abstract val persistedAsset: AssetReader<T>


    /**
     * Returns the updater that writes a bundled asset to persistence.
     *
     * @return An AssetUpdater instance that handles the updating of the persisted asset.
     */
    abstract val bundledAsset: AssetUpdater<T>


    /**
     * The name of the asset, used when reporting load errors.
     */
    abstract val fileName: String

    /**
     * The resource type of the asset.
     */
    abstract val resourceType: ResourceType


    /**
     * The analytics event type sent when the asset is loaded from persistence.
     */
    abstract val analyticsEventBuilder: AnalyticsEventType

    /**
     * Retrieves the asset from the loaded AssetData instance.
     *
     * @return The asset of type T, or null if the loadAsset() method fails.
     */
    open fun getAsset(): T? {
        // Returns null both when loading throws and when no source has the asset.
        return loadAsset()?.data
    }

    /**
     * Loads the AssetData instance for the asset from the internal cache, local persistence, or bundled app resources.
     *
     * @return The AssetData instance, or null if the asset is found in neither the cache, persistence, nor local resources.
     */
    fun loadAsset(): AssetData<T>? {
        // Lookup order is cache, then persistence, then bundled assets. Any exception is logged
        // and reported, and null is returned.
        return runCatching {
            // Return the cached asset if available.
            asset ?: persistedAsset.loadFromFile().let { persistedAsset ->
                // Retrieve the asset from the persistence and update the cache.
                if (persistedAsset != null) {
                    // The analytics event is sent only for a load from persistence, never for a
                    // cache hit or the bundled fallback.
                    asset = persistedAsset
                    sendLoadEvent()
                } else {
                    // The asset is not available in persistence, fall back to the bundled asset if available.
                    asset = this.persistedAsset.loadFromAssets().also { bundledAsset ->
                        bundledAsset?.also { onBundledAssetLoaded(it) }
                    }
                }
                // If neither source has the asset, this is null and nothing is cached, so the next
                // call tries persistence again.
                asset
            }
        }.onFailure {
            // A throwable without a message is reported as the text "null".
            reportLoadError(it.message.toString())
        }.getOrNull()
    }

    /**
     * Cleans up the cached asset to force reloading it next time.
     */
    open fun clearAsset() {
        asset = null
    }

    /**
     * Sends a load event to the analytics manager.
     */
    private fun sendLoadEvent() {
        val analyticsEvent =
            AnalyticsEventFactory.create(analyticsEventBuilder)
        logEvent(analyticsEvent)
    }

    /**
     * Logs and reports a failure to load the asset.
     */
    private fun reportLoadError(errorMessage: String) {
        // The log names the resource type itself, while the analytics event uses its path.
        Logger.logError(
            this,
            "failed to load ${resourceType}, error: $errorMessage",
        )
        val errorEvent =
            AnalyticsEventFactory.createError(
                fileName,
                "Failed to load ${resourceType.path} from persistence, error: $errorMessage",
            )
        logEvent(errorEvent)
    }

    /**
     * Caches an asset retrieved from the bundled assets and writes it to persistence in the background.
     *
     * @param assetResult The AssetData instance retrieved from the bundled assets.
     */
    open fun onBundledAssetLoaded(assetResult: AssetData<T>?) {
        // This only guards the caching and the launch. The update runs later in the coroutine, so
        // its failures are not caught here.
        runCatching {
            // Update the persisted asset.
            if (assetResult != null) {
                asset = assetResult
                // The write runs as a child of job on the IO dispatcher. The asset is already
                // cached, so the caller does not wait for the write.
                launch(Dispatchers.IO) {
                    runCatching { bundledAsset.update(assetResult) }.onFailure {
                        Logger.logError(this@PersistedAssetLoader, "failed to update ${resourceType}, error: ${it.message}")
                    }
                }
            }
        }
    }

    /**
     * The parent component of this loader.
     */
    override var parentComponent: SdkComponent? by persistenceStore
}
