package app.cache

import android.content.Context
import app.common.DateUtils
import app.core.AppPrefs
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import java.util.Date

class AssetCache private constructor() {
    /**
     * Without an explicit expiry, the shared defaultExpiry Date is used.
     */
    fun cacheAsset(context: Context, asset: ContentAssetResult, expiryDate: Date = defaultExpiry) {
        AppPrefs.fromContext(context).addAssetToDisk(asset, expiryDate)
    }

    fun clearAssets(context: Context) {
        AppPrefs.fromContext(context).clearAssetsOnDisk()
    }

    fun getAsset(context: Context, assetId: String): ContentAssetResult? {
        return AppPrefs.fromContext(context).findAssetById(assetId)
    }

    companion object {
        private var instance: AssetCache? = null
        /**
         * Evaluated once, when the companion object is first initialised, not on each call.
         */
        val defaultExpiry = DateUtils.minutesFromNow(15 * 24 * 60)

        /**
         * Created on first call and reused afterwards.
         */
        fun getInstance(): AssetCache {
            if (instance == null) {
                instance = AssetCache()
            }
            return instance!!
        }

    }
}
