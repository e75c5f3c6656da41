/*
 * Gathers the menu's content lookups behind one class built on a Context. Remote calls go through
 * the facade from EvtelorFacadeHolder, stored assets through AssetCache, slot work through
 * ContentSlotStrategy, and the slot count through AppPrefs. Most methods hand back Rx Single or
 * Completable values for the caller to subscribe to, while the asset-cache and preference methods
 * act at once. fetchMenuAssetId shares state with MenuViewModel.cachedAssetId and cachedDate: it
 * reads them and clears both once they are stale.
 */
package app.shop.nav.menu

import android.content.Context
import app.cache.AssetCache
import app.evtelor.EvtelorFacadeHolder
import app.core.AppPrefs
import com.lanvetro.app.shop.plp.menu.MenuViewModel
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.utils.ContentSlotStrategy
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Calendar
import java.util.Date

class ContentSlotRepository(private val context: Context) {

    fun fetchAssetById(menuAssetId: String): Single<ContentAssetResult> {
        return EvtelorFacadeHolder.facadeFor(context).getContentAsset(menuAssetId)
    }

    fun fetchMenuAssetId(): Single<String> {
        // first check for cached menu asset id before we hit the servers
        // check age if over 15 minutes, ignore cache/refresh cache with an real server request
        val cacheExpiry = Calendar.getInstance()
        // With no cached date the base is time zero, so the expiry falls fifteen minutes after the
        // epoch and the cache check below fails.
        cacheExpiry.timeInMillis = MenuViewModel.cachedDate?.timeInMillis ?: 0L

        cacheExpiry.add(Calendar.MINUTE, 15)
        // Example: cached at 10:00 gives an expiry of 10:15, so a call at 10:14 returns the cached
        // id and one at 10:15 or later goes to the server. A null or empty id always takes the
        // server path.
        return if (!MenuViewModel.cachedAssetId.isNullOrEmpty() && Calendar.getInstance().before(cacheExpiry)) {
            Single.just(MenuViewModel.cachedAssetId!!)
        } else {
            // clear out old cache
            MenuViewModel.cachedDate = null
            MenuViewModel.cachedAssetId = null
            // Nothing here stores the fetched id back into the cache fields.
            EvtelorFacadeHolder.facadeFor(context).getMenuAssetId()
        }
    }


    /**
     * Unlike fetchAssetById, this reads AssetCache synchronously and may return null.
     */
    fun fetchContentAsset(menuAssetId: String): ContentAssetResult? {
        return AssetCache.getInstance().getAsset(context, menuAssetId)
    }

    fun initSlotStrategy(): Completable {
        return ContentSlotStrategy.prefetchAllSlots(context)
    }

    fun getMenuSlotCount(): Int {
        return AppPrefs.fromContext(context).shopTab
    }

    fun fetchContentSlot(gender: Int, position: ContentSlotStrategy.Companion.MenuSlotPosition, leftNavVariant: Int): Single<ContentSlot> {
        return ContentSlotStrategy.loadMenuSlots(context, false, false, gender, position, leftNavVariant)
    }

    /**
     * Builds one Single per non-null slot name, at most three, in the order of the array. A name
     * function returning null only shortens the list.
     */
    fun fetchContentSlots(prefetch: Boolean): List<Single<ContentSlot>> {
        val contentSlotNames =
            arrayOf(ContentSlotStrategy.womensOffersSlotName(), ContentSlotStrategy.mensOffersSlotName(), ContentSlotStrategy.offersGlobalSlotName())
        return contentSlotNames.asList().filterNotNull().map { slotName ->
            EvtelorFacadeHolder.facadeFor(context).getContentSlot(context, slotName, true, prefetch)
        }
    }

    fun buildSlotItems(gender: Int, contentSlots: List<ContentSlot>, menus: List<Menu>): List<Completable> {
        return ContentSlotStrategy.fetchMenuContents(contentSlots, context, menus, gender)
    }

    fun cacheContentAsset(contentAsset: ContentAssetResult, dateToExpiryFromDisk: Date) {
        AssetCache.getInstance().cacheAsset(context, contentAsset, dateToExpiryFromDisk)
    }

    fun setMenuSlotCount(index: Int) {
        // The index is stored in the shopTab preference, the same value getMenuSlotCount reads.
        AppPrefs.fromContext(context).shopTab = index
    }
}
