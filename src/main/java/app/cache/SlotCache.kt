package app.cache

import android.content.Context
import app.common.DateUtils
import app.core.AppPrefs
import com.lanvetro.app.views.contentslot.ContentSlot
import java.util.Date

class SlotCache private constructor() {

    fun cacheSlot(context: Context, contentSlot: ContentSlot, expiryDate: Date = defaultExpiry) {
        AppPrefs.fromContext(context).addSlotToDisk(contentSlot, expiryDate)
    }

    fun clearSlots(context: Context) {
        AppPrefs.fromContext(context).clearSlotsOnDisk()
    }

    /**
     * Returns the nullable result of findSlotById unchanged.
     */
    fun getSlot(context: Context, assetId: String): ContentSlot? {
        return AppPrefs.fromContext(context).findSlotById(assetId)
    }

    companion object {

        private var instance: SlotCache? = null
        /**
         * Computed once, on companion initialisation, so every default-expiry call shares the same
         * Date.
         */
        private val defaultExpiry = DateUtils.minutesFromNow(15 * 24 * 60)

        fun getInstance(): SlotCache {
            if (instance == null) {
                instance = SlotCache()
            }
            return instance!!
        }
    }
}
