/*
 * Copies assets bundled with the SDK into the app's private files directory and decides whether a
 * bundled asset should replace the stored copy. Both methods use two values from the resource:
 * `path` is the stored file's name under filesDir, and `name` is the bundled asset's name.
 * `isAssetNewer` compares the last-modified values parsed from each side's precondition, while
 * `copyFromAssets` overwrites the stored file.
 */
package com.klarna.mobile.sdk.assets.bundled

import android.content.Context
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.PreconditionParser
import com.klarna.mobile.sdk.config.asset.AssetHelper
import com.klarna.mobile.sdk.config.asset.FileHelper
import com.klarna.mobile.sdk.core.log.Logger
import java.io.File

/**
 * Handles operations on files bundled with the SDK.
 */
internal object AssetFileManager {

    /**
     * Copies the resource asset to the file.
     *
     * @param resourceName Resource name
     */
    internal fun copyFromAssets(context: Context, resourceName: ResourceType?) {
        if (resourceName == null) {
            return
        }
        try {
            // Deleting first means that if opening the asset fails, no stored file remains, and a
            // later `isAssetNewer` call then returns true.
            context.deleteFile(resourceName.path)
            context.assets.open(resourceName.name, Context.MODE_PRIVATE).use { inputStream ->
                context.openFileOutput(resourceName.path, Context.MODE_PRIVATE).use { fileOutputStream ->
                    inputStream.copyTo(fileOutputStream)
                }
            }
        } catch (e: Throwable) {
            // Errors are logged and swallowed, so the caller gets no signal that the copy failed.
            Logger.error(this, "Failed to copy from assets, error: ${e.message}")
        }
    }

    /**
     * Determines if the asset is more recent than the file.
     *
     * @param resourceName Resource name
     */
    internal fun isAssetNewer(context: Context, resourceName: ResourceType?): Boolean {
        if (resourceName == null) {
            return false
        }
        return try {
            val currentFile = File(context.filesDir, resourceName.path)
            // A missing stored file counts as outdated, so the bundled asset is reported as newer.
            if (!currentFile.exists()) {
                return true
            }
            val preconditionParser = PreconditionParser()
            val asset = FileHelper.readText(file = currentFile)
            // A stored file whose precondition cannot be parsed is likewise reported as outdated.
            val currentAssetPrecondition = preconditionParser.parse(asset) ?: return true
            val newAsset = AssetHelper.readAsset(resourceName.name)
            var assetIsNewer = false
            val newAssetPrecondition = preconditionParser.parse(newAsset)
            if (newAssetPrecondition != null) {
                val assetLastModified = newAssetPrecondition.parseLastModified()
                val currentAssetLastModified = currentAssetPrecondition.parseLastModified()
                // Only a strictly later bundled date wins, so equal dates, or a missing date on
                // either side, keep the result false.
                if (assetLastModified != null && currentAssetLastModified != null
                    && assetLastModified > currentAssetLastModified) {
                    assetIsNewer = true
                }
            }
            assetIsNewer
        } catch (e: Throwable) {
            // Any read or parse failure returns false, which keeps the stored file.
            Logger.error(this, "Failed to compare asset (${resourceName.name}) with file (${resourceName.path}), error: ${e.message}")
            false
        }
    }


}
