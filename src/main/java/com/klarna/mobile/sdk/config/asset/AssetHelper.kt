/*
 * Reads a bundled Android asset as UTF-8 text through the application context held by
 * KlarnaMobileSDKCommon, and returns null when no application is set or the read fails.
 */
package com.klarna.mobile.sdk.config.asset

import android.content.Context
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.InputStreamReader

internal object AssetHelper {
    fun readAsset(assetName: String): String? {
        var asset: String? = null
        try {
            // With no application set, the context is null and run is skipped, so the method
            // returns null without touching the assets.
            val context = KlarnaMobileSDKCommon.application?.applicationContext
            context?.run {
                val inputStream = assets.open(assetName, Context.MODE_PRIVATE)
                asset = InputStreamReader(inputStream, Charsets.UTF_8).readText()
                inputStream.close()
            }
        } catch (exception: Throwable) {
            // a failure keeps whatever was read so far
        }
        return asset
    }
}
