/*
 * Wraps the EvtelorFacade basket calls for the customer whose id is in AppPrefs, returning RxJava
 * Singles. It also sends analytics for basket actions, through the injected Analytics or its
 * static methods. Events that need a basket and the app language take the basket saved in
 * SecurePrefs and the SettingsRepo language and hand both to withNonNullPair. The class also
 * builds LanvetroClientException messages for quantity limits and duplicates, using limits read
 * from AppCache at construction.
 */
package com.lanvetro.app.basket

import android.content.Context
import io.reactivex.functions.Function
import io.reactivex.Single
import app.common.ActivityUtils
import app.common.withNonNullPair
import app.core.AppPrefs
import app.core.AppCache
import app.core.brand
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.mobile.service.retro.model.results.CustomerBasketsResult
import java.util.Date

class BasketRepo(val context: Context, val api: EvtelorFacade, val prefs: AppPrefs, val analytics: Analytics) {

    /**
     * Read once when the repo is built, so a later config change is not seen by this instance.
     */
    val maxQuantityPerItem = AppCache.getAppConfig(context).maxQuantityForSingleItem
    val maxQuantityPerBag = AppCache.getAppConfig(context).maxQuantityOfItemsInBag

    fun trackBasket(basket: Basket?) {
        // A null basket logs nothing; the event is logged with the application context.
        basket?.run {
            context.applicationContext.apply {
                Analytics.createInstance(this).logViewCart(basket)
            }
        }
    }

    fun addItemsToBasket(productItems: ArrayList<ProductItem>): Single<Basket> {
        // Analytics run before the request and use the locally saved basket, not the one the
        // request returns.
        withNonNullPair(SecurePrefs.getOrCreate(context).userBasket, SettingsRepo(context).getAppLanguage()) { basket, language ->
            productItems.forEach {
                Analytics.addToBasket(it, basket, language)
            }
        }

        // customerId!! throws before any request is made when no customer id is stored.
        return api.addItemsToBasket(context, prefs.customerId!!, productItems)
    }

    fun getBasket(): Single<Basket> {
        // Passes a possibly null customer id to the facade, whereas fetchBasket throws at once in
        // that case.
        return api.getFirstBasketOrCreate(context, prefs.customerId)
    }

    fun fetchBasket(): Single<Basket> {
        return api.getFirstBasketOrCreate(context, prefs.customerId!!)
    }

    fun getCustomerBaskets(): Single<CustomerBasketsResult> {
        return api.getCustomerBaskets(prefs.customerId!!);
    }

    fun buildMaxQuantityError(maxQuantityError: MaxQuantityError): Throwable {
        return LanvetroClientException(
            context.getString(R.string.Warning_maximum_number_of_items_title),
            when (maxQuantityError) {
                // Example: with maxQuantityPerItem 10, the ITEM message is formatted with "10";
                // BAG uses maxQuantityPerBag instead.
                MaxQuantityError.ITEM -> context.getString(R.string.Warning_no_more_than_d_items_single_item).format(maxQuantityPerItem.toString())
                MaxQuantityError.BAG -> context.getString(R.string.Warning_no_more_than_d_items_per_bag).format(maxQuantityPerBag.toString())
            }
        )
    }

    fun buildAlreadyInBagError(): Throwable {
        // No title; the message is formatted with brand.
        return LanvetroClientException(null, context.getString(R.string.s_is_already_in_bag).format(brand))
    }

    fun hasPremierInBasket(): Single<Boolean> {
        return getBasket().map(PremierInBasketMapper.instance)
    }

    fun addSingleItem(productItem: ProductItem): Single<Basket> {
        // Adds through the facade's wishlist route, while addToBasketDirect uses the plain
        // add-items call with a one-item list.
        return api.addProductViaWishList(context, prefs.customerId!!, productItem)
    }

    fun addToBasketDirect(productItem: ProductItem): Single<Basket> {
        return api.addItemsToBasket(context, prefs.customerId!!, arrayListOf(productItem))
    }

    fun markBasketFetched() {
        // Records the current time as epoch milliseconds.
        prefs.basketTimestamp = Date().time
    }

    fun trackAddToCart(anItem: ProductItem, basketPrice: Double?) {
        analytics.sendAddToCartToAnalytics(arrayListOf(anItem), basketPrice)
    }

    fun sendAddToCartToAnalytics(productItems: ArrayList<ProductItem>, basketPrice: Double?) {
        // The whole list goes to the instance analytics once, then each item gets its own
        // cart-updated event below.
        analytics.sendAddToCartToAnalytics(productItems, basketPrice)
        withNonNullPair(SecurePrefs.getOrCreate(context).userBasket, SettingsRepo(context).getAppLanguage()) { basket, language ->
            productItems.forEach {
                // Builds a fresh item, copies only the non-null fields, and sets item_id from
                // product_id; quantity is always 1, whatever the source item held.
                val p = ProductItem(it.product_id)

                val name = it.product_name
                if (name != null) p.product_name = name
                val product_id = it.product_id
                if (product_id != null) p.item_id = product_id
                val sku = it.sku
                if (sku != null) p.sku = sku
                val color = it.color
                if (color != null) p.color = color
                val price = it.price
                if (price != null) p.price = price.toDouble()
                val price_after_item_discount = it.price_after_item_discount
                if (price_after_item_discount != null) p.price_after_item_discount = price_after_item_discount.toDouble()
                val size = it.size
                if (size != null) p.size = size
                p.quantity = 1

                Analytics.trackCartUpdatedEvent(p, "addToBasket", basket, language)
            }
        }
    }

    fun trackProductView(productItem: ProductItem) {
        analytics.logViewItem(productItem.product_id, productItem.price, null, null, productItem.color, null)
    }

    /**
     * Logs a view with only the product id filled in by this code.
     */
    fun trackProductViewById(productId: String) = trackProductView(ProductItem(productId))

    fun trackQuantityChange(item: ProductItem, oldQty: Int, newQty: Int, basketTotal: Double?) {
        analytics.trackQuantityChange(item, oldQty, newQty, basketTotal)
    }

    /** Replaces the line itemId with item (a new variant or quantity). */
    fun updateItem(itemId: String, item: ProductItem): Single<Basket> =
        api.updateItemInBasket(context, prefs.customerId, itemId, item)

    fun removeFromBasket(itemToRemoveId: String, item: ProductItem): Single<Basket> {
        // Removes the entry with itemToRemoveId.
        item.item_id = itemToRemoveId
        // Sets item_id on the caller's own object, so the caller sees the change.
        return api.removeItemFromBasket(context, item)
    }

    /**
     * Stateless, so one shared instance serves every hasPremierInBasket call.
     */
    private class PremierInBasketMapper : Function<Basket, Boolean> {
        override fun apply(basket: Basket): Boolean {
            return basket.hasPremierInBasket()
        }

        companion object {
            val instance: Function<Basket, Boolean> = PremierInBasketMapper()
        }
    }

    enum class MaxQuantityError(val errorType: String) {
        ITEM("item"),
        BAG("bag")
    }
}

/** A basket holds the Premier subscription when one of its lines is the Premier product. */
fun Basket.hasPremierInBasket(): Boolean = product_items?.any { it.isPremier } == true
