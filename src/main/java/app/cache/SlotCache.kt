/*
 * Provides one shared SlotCache through getInstance(), whose methods hand each call to the
 * AppPrefs obtained from the given Context to store, find or clear ContentSlot entries on disk. A
 * slot cached without an explicit expiry gets one 15 days ahead, since 15 × 24 × 60 = 21,600
 * minutes from the moment of the call.
 */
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
     * The parameter is named assetId but is passed as the slot id to findSlotById.
     */
    fun getSlot(context: Context, assetId: String): ContentSlot? {
        return AppPrefs.fromContext(context).findSlotById(assetId)
    }

    companion object {

        private var instance: SlotCache? = null
        /**
         * Computed on each access, so every default-expiry call gets its own
         * Date.
         */
        private val defaultExpiry: Date get() = DateUtils.minutesFromNow(15 * 24 * 60)

        fun getInstance(): SlotCache {
            if (instance == null) {
                instance = SlotCache()
            }
            return instance!!
        }
    }
}
