// Stand-in for the Branch Android SDK event API (io.branch.referral.util), which Maven Central does not serve at
// the versions the app needs. Only the members the app calls. Events are written to the Android log.
package io.branch.referral.util

import android.content.Context
import android.util.Log
import io.branch.indexing.BranchUniversalObject

enum class BRANCH_STANDARD_EVENT(val eventName: String) {
    ADD_TO_CART("ADD_TO_CART"), PURCHASE("PURCHASE"), INITIATE_PURCHASE("INITIATE_PURCHASE"),
    ADD_PAYMENT_INFO("ADD_PAYMENT_INFO"), VIEW_ITEM("VIEW_ITEM"), VIEW_CART("VIEW_CART"), SEARCH("SEARCH"),
    COMPLETE_REGISTRATION("COMPLETE_REGISTRATION"), LOGIN("LOGIN")
}

enum class ProductCategory { APPAREL_AND_ACCESSORIES }

enum class CurrencyType {
    /**
     * The Branch SDK lists ISO 4217 currencies; this stub keeps only these, so getValue("JPY")
     * gives null here where the SDK returns JPY.
     */
    AED, AUD, CAD, CHF, DKK, EUR, GBP, ILS, NOK, NZD, PLN, SAR, SEK, USD, XXX;

    companion object {
        @JvmStatic
        fun getValue(name: String?): CurrencyType? = values().firstOrNull { it.name == name }
    }
}

class ContentMetadata {
    val customMetadata = HashMap<String, String?>()
    var sku: String? = null
    var productName: String? = null
    var productCategory: ProductCategory? = null
    var price: Double? = null
    var currencyType: CurrencyType? = null
    var quantity: Double? = null

    fun setSku(value: String?) = apply { sku = value }
    fun setProductName(value: String?) = apply { productName = value }
    fun setProductCategory(value: ProductCategory?) = apply { productCategory = value }
    fun setPrice(value: Double?, currency: CurrencyType?) = apply { price = value; currencyType = currency }
    fun setQuantity(value: Double?) = apply { quantity = value }
    fun addCustomMetadata(key: String, value: String?) = apply { customMetadata[key] = value }
}

class BranchEvent(val eventName: String) {
    private val data = LinkedHashMap<String, Any?>()
    private val items = ArrayList<BranchUniversalObject>()

    constructor(event: BRANCH_STANDARD_EVENT) : this(event.eventName)

    fun setTransactionID(value: String?) = apply { data["transaction_id"] = value }
    fun setDescription(value: String?) = apply { data["description"] = value }
    fun setRevenue(value: Double) = apply { data["revenue"] = value }
    fun setTax(value: Double) = apply { data["tax"] = value }
    fun setShipping(value: Double) = apply { data["shipping"] = value }
    fun setCoupon(value: String?) = apply { data["coupon"] = value }
    fun setCurrency(value: CurrencyType?) = apply { data["currency"] = value }
    fun setSearchQuery(value: String?) = apply { data["search_query"] = value }
    fun addCustomDataProperty(key: String, value: String?) = apply { data[key] = value }
    fun addContentItems(list: List<BranchUniversalObject>) = apply { items.addAll(list) }
    fun addContentItems(vararg list: BranchUniversalObject) = apply { items.addAll(list) }

    /**
     * Sends nothing and returns true for every event, whereas the Branch SDK queues the event as a
     * request to its servers.
     */
    fun logEvent(context: Context): Boolean {
        Log.i("Branch", "event $eventName $data (${items.size} items)")
        return true
    }
}
