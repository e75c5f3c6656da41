package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.asset.fetch.AssetData
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.core.log.Logger

/**
 * Updates an asset and writes it to local storage
 */
internal abstract class AssetUpdater<T>(
    private val parser: Parser<T>,
    private val assetName: ResourceType
) {

    /**
     * Analytics event name dispatched when writing the file throws.
     */
    abstract val failureKey: String

    /**
     * Handles the update result
     * @param result the [AssetData] of the update
     */
    fun update(result: AssetData<T>?): Boolean {
        // Only the raw source text is persisted; a null result writes nothing and returns
        // false.
        return writeToFile(result?.source)
    }

    /**
     * Writes the given [content] to the file
     */
    private fun writeToFile(content: String?): Boolean {
        var contentSaved: Boolean = false
        var exceptionMessage: String? = null
        if (content != null) {
            try {
                val file = AssetFileHelper.getFile(assetName.path)
                // Also returns false when no application context is available.
                if (file != null) {
                    contentSaved = AssetFileHelper.writeContent(file, content)
                }
            } catch (e: Throwable) {
                // The exception is logged, reported under failureKey, and the method returns
                // false.
                exceptionMessage = "Failed to update ${assetName.path} file, error: ${e.message}"
                Logger.error(this, "Failed to write ${assetName.path} to file, error: ${e.message}")
                AnalyticsDispatcher.dispatch(this, AnalyticsEventFactory.create(failureKey, exceptionMessage))
            }
        }
        return contentSaved
    }
}
