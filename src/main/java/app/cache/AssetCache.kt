package app.cache

import android.content.Context
import app.common.DateUtils
import app.core.AppPrefs
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import java.util.Date

class AssetCache private constructor() {
    /**
     * Without an explicit expiry, a defaultExpiry Date of 15 days from now is used.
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
         * Evaluated on each access, so every call gets its own Date.
         */
        val defaultExpiry: Date get() = DateUtils.minutesFromNow(15 * 24 * 60)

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
