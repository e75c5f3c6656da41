/*
 * Wraps the wishlist calls of EvtelorFacade for the customer ID stored in AppPrefs and mirrors
 * each result into TemporalIdStore, which holds the cached list and the pending add and remove
 * marks. When an add or remove succeeds, a wishListUpdate event is posted on HomeNavBus so screens
 * reload. Adding marks the product, fetches the wishlist, adds the item, caches the list, clears
 * the marks and notifies listeners. Removing marks the product, uses the cached list ID or
 * refreshes the list first, then removes the item, caches the list, clears the marks and notifies
 * listeners. Each call that uses prefs.customerId!! throws a NullPointerException when no customer
 * ID is stored.
 */
package com.lanvetro.app.wishlist

import android.content.Context
import app.core.AppPrefs
import app.home.nav.HomeNavBus
import app.cart.temporal.TemporalIdStore
import app.evtelor.EvtelorFacadeHolder
import com.lanvetro.app.Analytics
import com.lanvetro.app.home.HomeNav
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class WishlistRepo(
        private val context: Context,
        private val api: EvtelorFacade,
        private val prefs: AppPrefs) {

    fun addProductToWishlist(productId: String): Single<CustomerProductList> {

        // The mark is set before any network call, so the store shows the product as added while
        // the request is still running.
        TemporalIdStore.markAdded(productId)

        Analytics.createInstance(context.applicationContext)
                .logMessage("Adding $productId to wishlist")
        return api.getWishListsForCustomer(context, prefs.customerId)
                .flatMap { wishList ->
                    api.addToWishList(context, prefs.customerId!!, wishList.id,
                            CustomerProductListItem.create(productId, 1)
                    )
                }
                .doOnSuccess(ListCacheConsumer)
                .doOnSuccess(WishlistUpdateNotifier)
    }

    @Suppress("SpellCheckingInspection")
    fun addItemToWishlist(wishlistId: String, newProductListItem: CustomerProductListItem): Single<CustomerProductList> {
        return api.addToWishList(
                context,
                prefs.customerId!!,
                wishlistId,
                newProductListItem)
    }
    /**
     * Despite its name, this sends the given IDs to removeItemsFromWishList, so every entry in
     * productList is removed from the list.
     */
    fun updateWishlistProducts(wishListId: String, productList: List<String>): Single<CustomerProductList> {
        return api.removeItemsFromWishList(
                context,
                prefs.customerId!!,
                wishListId,
                productList
        )
    }

    /**
     * Both branches subscribe at once, so the removal starts without the caller subscribing. In
     * the refresh branch, the returned Disposable covers only the refresh, not the nested removal.
     */
    fun removeFromWishlist(productId: String): Disposable {
        TemporalIdStore.markRemoved(productId)
        return if (TemporalIdStore.hasProductList()) {
                    // findItemId maps the product ID to its item ID in the cached list, because
                    // the remove endpoint takes item IDs rather than product IDs.
                    removeFromWishlistWithCaching(TemporalIdStore.getProductListId()!!,
                            TemporalIdStore.findItemId(productId))
                } else {
                    refreshCustomerWishlist().subscribe(Consumer {
                        TemporalIdStore.setProductList(it)
                        // setProductList clears the marks, so the removal is marked again.
                        TemporalIdStore.markRemoved(productId)
                        removeFromWishlistWithCaching(TemporalIdStore.getProductListId()!!,
                                TemporalIdStore.findItemId(productId))
                    }, ErrorLogger)
                }
    }

    /**
     * The result is turned into a completion-only stream so that the marks are cleared and the
     * update is posted only after the new list has been cached; on error both steps are skipped
     * and the error is logged.
     */
    fun removeFromWishlistWithCaching(wishlistId: String, itemId: String) =
            removeFromWishlist(wishlistId, itemId)
                    .doOnSuccess(WishlistCacheWriter)
                    .toObservable()
                    .ignoreElements()
                    .doOnComplete(TemporalIdStore::clearTemporalIds)
                    .subscribe(WishlistUpdateRunnable, ErrorLogger)

    fun removeFromWishlist(wishListId: String, itemIdFromProductId: String): Single<CustomerProductList> {
        return api.removeItemFromWishList(
                context,
                prefs.customerId!!,
                wishListId,
                itemIdFromProductId
        )
    }

    /**
     * Uses the first list the customer owns and creates one when there is none; for example, an
     * empty data list goes to createWishlist.
     */
    fun refreshCustomerWishlist(): Single<CustomerProductList> {
        val customerId = prefs.customerId

        return api.getAllWishLists(customerId)
                .flatMap { customerProductListResult ->
                    if (customerProductListResult.data != null
                            && customerProductListResult.data.size > 0) {
                        // This request goes through the facade from EvtelorFacadeHolder rather
                        // than the injected api.
                        EvtelorFacadeHolder.facadeFor(context)
                                .getWishList(customerId, customerProductListResult.data[0].id)
                    } else {
                        createWishlist()
                    }
                }
    }

    fun moveItemsToBasket(wishlist: String, productItems: ArrayList<ProductItem>):
            Completable {
        val customerId = prefs.customerId

        return api
                .moveWishListToBasket(
                        context, customerId!!, wishlist, productItems
                )
    }

    fun loadWishlist() =
            api.getWishListsForCustomer(context, prefs.customerId!!)

    fun fetchWishlistWithOptions(shouldFetchProducts: Boolean, shouldUpdateStock: Boolean) =
            api.getWishListsForCustomer(context, prefs.customerId!!,
                    shouldFetchProducts, shouldUpdateStock)

    private fun createWishlist() = api.createWishList(prefs.customerId)

    /**
     * Each of these consumers and actions is a stateless singleton, so the streams above can share
     * one instance.
     */
    object WishlistUpdateNotifier : Consumer<CustomerProductList> {
        override fun accept(list: CustomerProductList) {
            TemporalIdStore.setProductList(list)
            HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
        }
    }

    object ListCacheConsumer : Consumer<CustomerProductList> {
        override fun accept(list: CustomerProductList) {
            TemporalIdStore.setProductList(list)
            TemporalIdStore.clearTemporalIds()
        }
    }

    /**
     * Unlike ListCacheConsumer, this keeps the marks, because removeFromWishlistWithCaching clears
     * them only when the stream completes.
     */
    object WishlistCacheWriter : Consumer<CustomerProductList> {
        override fun accept(it: CustomerProductList) {
            TemporalIdStore.setProductList(it)
        }
    }

    object WishlistUpdateRunnable : Action {
        override fun run() {
            HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
        }
    }

    object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e)
        }
    }
}
