/*
 * Keeps one shared customer product list together with two sets of local overrides, so that
 * membership checks reflect adds and removes before a new list is stored. The mark calls move ids
 * between the added and removed sets and clear ContentAssetCache. isInProductList checks the added
 * set first, then the removed set, and only then the stored list. Storing a list through
 * setProductList or clearProductList discards both override sets.
 */
package app.cart.temporal

import app.home.tabs.ContentAssetCache
import com.lanvetro.mobile.service.retro.model.CustomerProductList

object TemporalIdStore {

    private var active = false

    private var productList : CustomerProductList? = null

    private var addedIds: HashSet<String>? = null

    private var removedIds: HashSet<String>? = null

    @JvmStatic
    fun markAdded(temporalId: String) {
        if (addedIds == null) {
            addedIds = HashSet()
        }
        // The id is taken out of the opposite set before it is added, so the most recent mark call
        // decides what isInProductList answers.
        removedIds?.remove(temporalId)
        addedIds?.add(temporalId)

        ContentAssetCache.clearCache()
    }

    @JvmStatic
    fun markRemoved(temporalId: String) {
        if (removedIds == null) {
            removedIds = HashSet()
        }
        addedIds?.remove(temporalId)
        removedIds?.add(temporalId)

        ContentAssetCache.clearCache()
    }

    fun markAllRemoved(temporalIds: List<String>) {
        if (removedIds == null) {
            removedIds = HashSet()
        }
        // Duplicates in temporalIds are harmless because both collections are sets.
        addedIds?.removeAll(temporalIds.toSet())
        removedIds?.addAll(temporalIds)

        ContentAssetCache.clearCache()
    }

    @JvmStatic
    fun clearTemporalIds() {
        addedIds = null
        removedIds = null
    }

    /**
     * Returns the id of the first stored item whose product_id equals id exactly, or an empty
     * string when no list is stored or nothing matches.
     */
    @JvmStatic
    fun findItemId(id: String): String {
        val list = getProductList()
        if (list != null) {
            for (item in list.customer_product_list_items) {
                if (item.product_id == id) {
                    return item.id
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun getProductListId() : String? {
        return productList?.id
    }

    @JvmStatic
    fun hasProductList() : Boolean {
        return getProductList() != null
    }

    @JvmStatic
    fun isInProductList(productId: String?) : Boolean {
        return if (productId == null) {
            false
        } else {
            // Both override sets are checked against the full productId, while the stored list is
            // matched on a substring of the shortened form shown below.
            if (addedIds?.contains(productId) == true) {
                true
            } else if (removedIds?.contains(productId) == true) {
                false
            } else {
                // A missing list or missing item list ends in false.
                getProductList()?.customer_product_list_items?.any {
                    it.product_id.contains(
                        // WL-HQ45VG-ITN -> (WL-HQ45VG)-ITN, comparator product_id -> WL-HQ45VG
                        if (productId.split("-").toTypedArray().size == 3) {
                            productId.split("-").toTypedArray()[0] + "-" + productId.split("-").toTypedArray()[1]
                        } else { productId }
                    )
                } ?: false
            }
        }
    }

    @JvmStatic
    fun clearProductList() {
        setProductList(null)
    }

    @JvmStatic
    fun setActive(active: Boolean) {
        this.active = active
    }

    @JvmStatic
    fun setProductList(list: CustomerProductList?) {
        // The overrides are cleared first; otherwise they would keep overriding membership of the
        // newly stored list.
        this.clearTemporalIds()
        this.productList = list
    }

    /**
     * Returns -1 when no list is stored or it has no items, otherwise the sum of the quantities,
     * so items with quantities 2 and 3 give 5.
     */
    fun getTotalQuantity() : Int {
        val itemList = getProductList()?.customer_product_list_items
        var total = -1
        if (itemList != null && itemList.size > 0) {
            total = 0
            for (item in itemList) {
                total += item.quantity.toInt()
            }
        }
        return total
    }

    fun isActive(): Boolean {
        return active
    }

    fun getProductList(): CustomerProductList? {
        return productList
    }
}
