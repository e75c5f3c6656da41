/*
 * Builds RxJava steps that load, enrich and store a shopping basket, a wishlist, search results
 * and delivery country data through the Evtelor facade. The companion functions return Function
 * objects meant to be chained with flatMap, so a basket passes through currency sync, session
 * storage, coupon details, product linking and stock counts in whatever order the caller composes
 * them. Most enrichers change the Basket they receive in place and then emit that same object.
 * Network failures inside the per-id fan-outs are swallowed with onErrorComplete, so each result
 * is emitted with whatever data arrived. Country data goes to AppCache and baskets go to
 * AppSessionStore.
 */
package app.basket.sync

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.checkout.payment.AppSessionStore
import app.common.CurrencyFormatter
import app.core.AppCache
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.PriceAdjustment
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult

/**
 * The class keeps no state of its own; the work is done by its companion functions and by the
 * nested functions and consumers.
 */
class BasketRepository {

    companion object {

        /** Maps up to 50-id chunks of products onto a single list via simultaneous API calls.
         * @return a [Single] Emitting a list of [PDPProduct]s.
         */
        fun fetchProductsByIds(context: Context, productIds: List<String>): Single<ArrayList<PDPProduct>> {
            // Every chunk request fills this list through ProductListAccumulator, so products
            // appear in the order the responses arrive, not in the order of productIds.
            val products: ArrayList<PDPProduct> = arrayListOf()
            val currencyCode = CurrencyFormatter.getOptionalCurrencyCode(context)

            // Splits the ids into windows of 50: for 120 ids the starts are 0, 50 and 100, giving
            // sublists of 50, 50 and 20. An empty list yields no chunks, so the merge below
            // completes at once and emits an empty list.
            val productChunks = (productIds.indices step 50).map { productIds.subList(it, Math.min(it + 50, productIds.size)) }

            val productCalls = mutableListOf<Completable?>()

            for (ids in productChunks) {
                val productObservable = EvtelorFacadeHolder.facadeFor(context)
                        .getProductsByIds(ids, "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
                                allImages = true, currency = currencyCode)

                // onErrorComplete turns a failed chunk into a plain completion, so that chunk's
                // products are missing from the result instead of failing the whole call.
                productCalls += productObservable
                        ?.doOnSuccess(ProductListAccumulator(context, currencyCode, products))
                        ?.ignoreElement()?.onErrorComplete()
            }

            // mergeArray subscribes to all chunk calls at once and completes when each has
            // finished; only then is the filled list emitted.
            return Completable.mergeArray(*productCalls.toTypedArray()).toSingleDefault(products)
        }

        /**
         * @return a [Function] which moves a Basket into the app's current currency when it is in another one
         */
        fun syncCurrency(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
            val currency = CurrencyFormatter.getCurrencyCode(context)
            // When the currencies already match, no request is made. Otherwise the basket's
            // currency field is overwritten before the update call, and the emitted basket is the
            // one the service returns.
            if (basket.currency == currency) Single.just(basket)
            else EvtelorFacadeHolder.facadeFor(context).service
                .updateCustomerBasketCurrency(basket.basket_id, basket.apply { this.currency = currency })
        }

        /**
         * @return a [Function] which keeps a Basket as the session's basket
         */
        fun syncPrefs(context: Context): Function<Basket, Single<Basket>> = Function { basket ->
            AppSessionStore.getInstance().saveBasket(context, basket)
            // Passes the basket on unchanged after saving it, so this step can sit anywhere in a
            // flatMap chain.
            Single.just(basket)
        }

        fun couponFetcher(context: Context): Function<Basket, Single<Basket>> {
            return CouponFetcher(context)
        }

        fun relatedProductsLoader(context: Context): Function<Basket, Single<Basket>> {
            return RelatedProductsLoader(context)
        }

        /**
         * @return a [Function] which adds product stock counts to a Basket
         */
        fun stockLoader(context: Context): Function<Basket, Single<Basket>> {
            return StockLoader(context)
        }

        /**
         * @return a [Function] which adds product stock counts to a CustomerProductList
         */
        fun wishlistStockLoader(context: Context): Function<CustomerProductList, Single<CustomerProductList>> {
            return WishlistStockLoader(context)
        }

        /**
         * @return a [Function] which trims the product ids of search hits to the part before the first "-".
         */
        fun searchHitNormalizer(): Function<ProductSearchResult, ProductSearchResult> {
            return ProductSearchHitNormalizer
        }

        fun updatePaymentMethod(context: Context, paymentMethodId: String) {
            val basket = AppSessionStore.getInstance().getBasket(context)
            // Nothing happens when the session basket has no instrument for this payment method
            // id. Otherwise the instrument is removed, the returned basket replaces the session
            // basket, and the result or error is only logged. The subscription is not kept, so
            // callers get no completion signal.
            basket.getPaymentInstrumentIdForPaymentMethodId(paymentMethodId)?.let { instrumentId ->
                EvtelorFacadeHolder.facadeFor(context).removePaymentInstrumentFromBasket(context, basket, instrumentId)
                        .doOnSuccess(BasketCacheWriter(context, basket))
                        .subscribe(BasketLogger, ErrorLogger)
            }
        }

        /**
         * @return A [Completable] emitting when [CountryStore] saves [Country] data.
         */
        fun refreshCountryData(context: Context): Completable {
            val facade = EvtelorFacadeHolder.facadeFor(context)
            // Both requests run at once. The outer onErrorComplete makes an error in either one
            // end the Completable normally, and because mergeArray disposes the other source on
            // error, that source's data may then not be cached.
            return Completable.mergeArray(
                    facade.getDeliveryCountries().doOnSuccess(CountryStore).ignoreElement(),
                    facade.getDeliveryAddressInputFieldsForCountries().doOnSuccess(CountryFieldInfoStore).ignoreElement()).onErrorComplete()
        }

        /**
         * @return A [Completable] emitting when [CountryListStore] saves [Country] data.
         */
        fun refreshCountryInfo(context: Context): Completable {
            val facade = EvtelorFacadeHolder.facadeFor(context)
            // Unlike refreshCountryData, this runs the two requests one after the other and lets
            // any error reach the subscriber; field info is fetched only after the country list
            // has been cached.
            return facade.getDeliveryCountries()
                    .doOnSuccess(CountryListStore)
                    .flatMap(CountryFieldInfoFetcher(facade))
                    .doOnSuccess(CountryFieldInfoStoreRefresher)
                    .ignoreElement()
        }

    }

    object CountryFieldInfoStoreRefresher : Consumer<List<CountryFieldInfo>> {
        override fun accept(t: List<CountryFieldInfo>) {
            AppCache.cacheCountryFieldInfos(t)
        }

    }

    /** Fetches the delivery address field info once the countries have been fetched.
     */
    class CountryFieldInfoFetcher(private val facade: EvtelorFacade) : Function<List<Country>, SingleSource<out List<CountryFieldInfo>>> {
        /**
         * The country list is not read; this step only makes the field info request wait until the
         * countries have arrived.
         */
        override fun apply(t: List<Country>): SingleSource<out List<CountryFieldInfo>> {
            return facade.getDeliveryAddressInputFieldsForCountries()
        }

    }

    object CountryListStore : Consumer<List<Country>> {
        override fun accept(t: List<Country>) {
            AppCache.cacheCountries(t)
        }

    }

    /**
     * Extracts promotion Ids from price adjustments then fetches details.
     */
    class CouponFetcher(private val context: Context) : Function<Basket, Single<Basket>> {
        override fun apply(basket: Basket): Single<Basket> {
            // Collects promotion ids from product item, shipping item and order level price
            // adjustments, skipping null lists and null ids. Duplicates are kept, so an id used by
            // two adjustments is requested twice.
            val productItemIds = basket.product_items?.mapNotNull { it.price_adjustments?.mapNotNull { it.promotionId } }?.flatten() ?: emptyList()
            val shippingItemIds = basket.shipping_items?.mapNotNull { it.price_adjustments?.mapNotNull { it.promotionId } }?.flatten() ?: emptyList()
            val orderIds = basket.orderPriceAdjustments?.mapNotNull { it.promotionId } ?: emptyList()

            val allIds = listOf<List<String>>(productItemIds, shippingItemIds, orderIds).flatten()

            // One slot per id; with no ids the array is empty and the merge below completes
            // immediately, emitting the basket untouched.
            val promoCompletables = arrayOfNulls<Completable>(allIds.size)

            allIds.forEachIndexed { index, id ->
                promoCompletables[index] = EvtelorFacadeHolder.facadeFor(context).getPromotion(id)
                        .doOnSuccess(CouponDetailsApplier(id, this, promoCompletables, basket))
                        .ignoreElement().onErrorComplete()
            }

            // Fetch failures are ignored per promotion, so the same basket is always emitted, with
            // coupon details only on the adjustments whose promotion loaded.
            return Completable.mergeArray(*promoCompletables).toSingleDefault(basket)

        }

        class CouponDetailsApplier(private val promotionId: String, private val fetcher: CouponFetcher, private val completables: Array<Completable?>, private val basket: Basket) : Consumer<PriceAdjustment.CouponDetails> {
            override fun accept(t: PriceAdjustment.CouponDetails) {
                // Writes the fetched details to every adjustment carrying this promotion id,
                // across product items, shipping items and order adjustments, changing the basket
                // that CouponFetcher emits.
                basket.product_items?.mapNotNull { it.price_adjustments }?.flatten()?.filter { it.promotionId == promotionId }?.forEach { it.couponDetails = t }
                basket.shipping_items?.mapNotNull { it.price_adjustments }?.flatten()?.filter { it.promotionId == promotionId }?.forEach { it.couponDetails = t }
                basket.orderPriceAdjustments?.filter { it.promotionId == promotionId }?.forEach { it.couponDetails = t }
            }

        }

    }

    /**
     * Fetches product details and appends them to [Basket] product items.
     */
    class RelatedProductsLoader(private val context: Context) : Function<Basket, Single<Basket>> {
        override fun apply(basket: Basket): Single<Basket> {
            val productIds = basket.product_items?.map { it.product_id } ?: emptyList()
            // Items whose product id is not in the fetched list count as unmatched; because
            // fetchProductsByIds drops failed chunks, the items from those chunks count as
            // unmatched as well.
            return fetchProductsByIds(context, productIds).flatMap { products ->
                // Grab all items without related products
                val unrelatableItems = basket.product_items?.filter { item ->
                    products.none { it.id == item.product_id } } ?: emptyList()

                // Remove unlinked items from the basket, then link the fetched products
                Completable.concat(unrelatableItems.map { EvtelorFacadeHolder.facadeFor(context).removeItemFromBasket(context, it).ignoreElement() })
                    .toSingleDefault(basket).map(ProductItemLinker(products))
            }
        }

        class ProductItemLinker(private val products: ArrayList<PDPProduct>) : Function<Basket, Basket> {
            override fun apply(latestBasket: Basket): Basket {
                // Sets relatedProduct on each item to the fetched product with the same id, then
                // keeps only the items that got one; with items A and B and only A fetched, the
                // new list holds just A.
                val linkedBasketItems = latestBasket.product_items?.onEach { item ->
                    item.relatedProduct = products.find { it.id == item.product_id } }?.filter { it.relatedProduct != null } ?: emptyList()

                latestBasket.product_items = ArrayList(linkedBasketItems)
                return latestBasket
            }
        }
    }

    /**
     * Fetches stock counts and appends them to a [Basket].
     */
    class StockLoader(private val context: Context) : Function<Basket, Single<Basket>> {

        override fun apply(basket: Basket): Single<Basket> {
            val rawItems = basket.product_items?.map { it.product_id } ?: emptyList()
            // Uses the same 50-id chunking as fetchProductsByIds, so 75 product items give
            // requests of 50 and 25 ids.
            val chunkedItems = (rawItems.indices step 50).map { rawItems.subList(it, Math.min(it + 50, rawItems.size)) }
            val stockCompletables = mutableListOf<Completable>()

            for (ids in chunkedItems) {
                // The app config is read again for each chunk request.
                val stockObservable = AppCache.getAppConfig(context).let { config ->
                    EvtelorFacadeHolder.facadeFor(context)
                            .getStockForProducts(ids, config.stock_warehouse_id)
                            .doOnSuccess { response ->
                                response?.inventory?.forEach { inventory ->
                                    basket.product_items?.find { it.product_id == inventory.sku }?.stock = inventory.quantity
                                }
                            }
                }

                // A failed stock chunk leaves the stock of those items as it was, and the basket
                // is still emitted.
                stockCompletables += stockObservable.ignoreElement().onErrorComplete()
            }

            return Completable.mergeArray(*stockCompletables.toTypedArray()).toSingleDefault(basket)
        }

    }


    /**
     * Stores provided [Basket] changes to [AppSessionStore].
     */
    class BasketCacheWriter(private val context: Context, private val basket: Basket) : Consumer<Basket> {
        override fun accept(t: Basket) {
            // Stores the basket emitted by the upstream call as the session basket.
            AppSessionStore.getInstance().saveBasket(context, t)
        }
    }

    /**
     * Fetches stock counts and appends them to a CustomerProductList.
     */
    class WishlistStockLoader(private val context: Context) : Function<CustomerProductList, Single<CustomerProductList>> {

        override fun apply(customerWishList: CustomerProductList): Single<CustomerProductList> {
            // Works like StockLoader: the ids are split into chunks of 50, the stock requests for
            // the chunks run in parallel, and each quantity is written onto the first list item
            // matching its sku.
            val rawItems = customerWishList.customer_product_list_items.map { it.product_id }
            val chunkedItems = (rawItems.indices step 50).map { rawItems.subList(it, Math.min(it + 50, rawItems.size)) }
            val stockCompletables = mutableListOf<Completable>()

            for (ids in chunkedItems) {
                val stockObservable = AppCache.getAppConfig(context).let { config ->
                    EvtelorFacadeHolder.facadeFor(context)
                            .getStockForProducts(ids, config.stock_warehouse_id)
                            .doOnSuccess { response ->
                                response?.inventory?.forEach { inventory ->
                                    customerWishList.customer_product_list_items.find { it.product_id == inventory.sku }?.stock = inventory.quantity
                                }
                            }
                }

                stockCompletables += stockObservable.ignoreElement().onErrorComplete()
            }

            // Failed chunks are swallowed, so the wishlist is always emitted, possibly with some
            // stock values unchanged.
            return Completable.mergeArray(*stockCompletables.toTypedArray()).toSingleDefault(customerWishList)
        }

    }

    class ProductListAccumulator(private val context: Context, private val currencyCode: String?, private val products: ArrayList<PDPProduct>) : Consumer<List<PDPProduct>?> {

        override fun accept(t: List<PDPProduct>?) {
            // A null response adds nothing; otherwise the whole response is appended to the shared
            // list.
            t?.let { productList ->
                products.addAll(productList)
            }
        }

    }

    object ProductSearchHitNormalizer : Function<ProductSearchResult, ProductSearchResult> {
        override fun apply(productSearchResult: ProductSearchResult): ProductSearchResult {
            // Repeatedly finds the first hit whose productId contains a dash and cuts its
            // product_id to the text before the first dash, so "A1-RED-M" becomes "A1". A null hit
            // list is left alone, and the same result object is returned after the in-place edits.
            productSearchResult.hits?.let { hitList ->
                while (hitList.any { it.productId.split("-").count() >= 2 }) {
                    val variantKey = hitList.find { it.productId.split("-").count() >= 2 }
                    variantKey?.product_id = variantKey?.product_id?.split("-")?.get(0)
                }
            }
            return productSearchResult
        }

    }

    object BasketLogger : Consumer<Basket> {

        override fun accept(t: Basket) {
            // Logs the basket's toString at debug level through Timber.
            timber.log.Timber.d(t.toString())
        }

    }

    object ErrorLogger : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            // Logs the throwable at error level through Timber, including its stack trace.
            timber.log.Timber.e(t)
        }

    }

    object CountryStore : Consumer<List<Country>> {

        override fun accept(t: List<Country>) {
            // Caches the delivery country list in AppCache for refreshCountryData.
            AppCache.cacheCountries(t)
        }

    }

    object CountryFieldInfoStore : Consumer<List<CountryFieldInfo>> {

        override fun accept(t: List<CountryFieldInfo>) {
            // Caches the address field info in AppCache for refreshCountryData.
            AppCache.cacheCountryFieldInfos(t)
        }

    }

}
