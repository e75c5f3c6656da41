/*
 * Keeps content asset lists in memory for the whole process, keyed by id, plus one separate
 * overall list. Each entry is stamped when stored and returned only while it is under 15 minutes
 * old; otherwise the reader gets null.
 */
package app.home.tabs

import com.lanvetro.app.zalmelin.models.ContentAsset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ContentAssetCache {
    val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.UK)
    private val assetsById = HashMap<String, List<ContentAsset>?>()
    private val timestampsById = HashMap<String, Long>()
    private var assetList: List<ContentAsset>? = null
    private var listTimestamp: Long = 0
    var assetTimestamp: Long = 0
    fun clearCache() {
        assetsById.clear()
        timestampsById.clear()
        listTimestamp = 0
        setAssetList(null)
    }

    // 15 mins * 60 * 1000 ms
    fun isFresh(timestamp: Long): Boolean {
        // The comparison is strict, so an entry stored exactly 900000 ms ago counts as stale.
        return Date().time - timestamp < 15 * 60 * 1000
    }

    fun getAssets(id: String): List<ContentAsset>? {
        // Ids never stored fall back to timestamp 0, which is never fresh, so unknown and expired
        // ids both give null.
        val timestamp = timestampsById[id] ?: 0
        return if (isFresh(timestamp)) assetsById[id] else null
    }

    fun getAssetList(): List<ContentAsset>? {
        return if (isFresh(listTimestamp)) assetList else null
    }

    fun putAssets(id: String, contentAssetList: List<ContentAsset>) {
        assetsById[id] = contentAssetList
        timestampsById[id] = Date().time
    }

    fun setAssetList(list: List<ContentAsset>?) {
        listTimestamp = Date().time
        assetList = list
    }
}
