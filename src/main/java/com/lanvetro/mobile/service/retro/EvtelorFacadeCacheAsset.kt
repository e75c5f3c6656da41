/*
 * Hands each emitted content asset result to the shared AssetCache instance, together with the
 * context held at construction.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import app.cache.AssetCache
import io.reactivex.functions.Consumer
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class EvtelorFacadeCacheAsset(private val context: Context) : Consumer<ContentAssetResult> {
    override fun accept(result: ContentAssetResult) {
        AssetCache.getInstance().cacheAsset(context, result)
    }
}
