/*
 * Loads one resource of type T from either the app's files directory or its bundled assets, parses
 * the text with the given Parser, and pairs the parsed value with its raw text in an AssetData.
 * Subclasses supply only the two analytics keys that are reported when a read throws. Both load
 * paths turn a thrown error or a null parse result into null.
 */
package com.klarna.mobile.sdk.config.asset

import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.asset.fetch.AssetData
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.core.log.Logger

internal abstract class AssetReader<T>(
    private val parser: Parser<T>,
    private val assetName: ResourceType
) {
    /**
     * Key for the internal error event sent when reading the bundled asset throws.
     */
    abstract fun getAssetErrorKey(): String
    abstract fun getFileErrorKey(): String

    private fun reportAssetError(error: String?) {
        // The asset message names the resource by ResourceType.name, which is also the name passed
        // to AssetHelper, while the file message uses ResourceType.path.
        val message = "Failed to read ${assetName.name} file from assets, error: $error"
        Logger.e(this, message)
        AnalyticsDispatcher.dispatchEvent(
            this, AnalyticsEventFactory.createInternalErrorEvent(
                key = getAssetErrorKey(),
                message = message
            )
        )
    }

    private fun reportFileError(error: String?) {
        val message = "Failed to read ${assetName.path} file from file system, error: $error"
        Logger.e(this, message)
        AnalyticsDispatcher.dispatchEvent(
            this, AnalyticsEventFactory.createInternalErrorEvent(
                key = getFileErrorKey(),
                message = message
            )
        )
    }

    /**
     * Returns null when the file is absent from filesDir or no context is set. A throw is logged
     * and reported under the subclass's file error key.
     */
    private fun readFile(): String? {
        return try {
            val file = FileHelper.getFile(fileName = assetName.path)
            file?.run {
                FileHelper.readText(file)
            }
        } catch (e: Throwable) {
            reportFileError(e.message)
            null
        }
    }

    private fun readAsset(): String? {
        return try {
            AssetHelper.readAsset(assetName.name)
        } catch (e: Throwable) {
            reportAssetError(e.message)
            null
        }
    }

    /**
     * ConfigFileParser, PreconditionParser and StringParser each return null for null text, so
     * with them a missing file gives null here rather than an AssetData.
     */
    fun loadFromFile(): AssetData<T>? {
        return try {
            val json = readFile()
            val asset = parser.parse(json)
            if (asset != null) {
                AssetData(asset, json)
            } else {
                null
            }
        } catch (exception: Throwable) {
            null
        }
    }

    /**
     * Follows the same steps as loadFromFile, with the bundled asset as the source. The outer
     * catch also covers a parser that throws instead of returning null.
     */
    fun loadFromAssets(): AssetData<T>? {
        return try {
            val serializedAsset = readAsset()
            val asset = parser.parse(serializedAsset)
            if (asset != null) {
                AssetData(asset, serializedAsset)
            } else {
                null
            }
        } catch (exception: Throwable) {
            null
        }
    }
}
