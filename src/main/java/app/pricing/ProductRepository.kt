/*
 * Wraps the product backend and local preferences for product list and detail screens. Fetch
 * methods hand back the facade call's result unchanged, so subscribing, threading and error
 * handling stay with callers. The listing searches turn a page index into an item offset using
 * plpRequestCount from the cached app config. The grid layout is stored as an integer plpMode in
 * AppPrefs, written by setRowType and read by getRowType. Viewed ids go into the prefs history
 * through addProductToHistory, and getSavedProducts later fetches full products for that stored
 * list.
 */
package app.pricing

import android.content.Context
import app.core.AppCache
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.common.CurrencyFormatter
import app.common.ImageUrls
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.shop.plp.products.RowType
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.payload.ScarcityProductSubscriptionsBody
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.lanvetro.mobile.service.retro.model.product.Products
import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import io.reactivex.Single
import java.util.ArrayList
import java.util.Locale

class ProductRepository(private val context: Context,
                        private val api: EvtelorFacade,
                        private val prefs: AppPrefs,
                        private val analytics: Analytics) {

    /**
     * Requests the detail-level field string with the flag that getProductsBySkus calls
     * queryAvailability set to true; getProductDetails passes the same string for a single id.
     */
    fun getProductsByIds(productIdList: ArrayList<String>) = api.getProductsWithContext(context,
        productIdList, "availability,bundled_products,links,promotions,options,images,prices,variations,set_products", true)

    /**
     * size is a page index, not an item count: the offset is size * pageSize, so with a
     * plpRequestCount of 24, size 2 requests items 48 to 71.
     */
    fun searchProducts(searchMap: MutableMap<String, String>?, searchQuery: String?, size: Int): Single<ProductSearchResult> {
        val pageSize = AppCache.getAppConfig(context).plpRequestCount
        val currencyCode = CurrencyFormatter.getOptionalCurrencyCode(context)
        // Goes through EvtelorFacadeHolder rather than the injected api and asks for the lighter
        // listing field string.
        return EvtelorFacadeHolder
            .facadeFor(context)
            .getProductListingPage(
                null,
                searchMap,
                searchQuery,
                size * pageSize,
                pageSize,
                "availability,images,prices,variations,represented_products"
            )
    }

    fun createScarcitySubscriptionBody(productId: String, type: NotifyMeHelper.TYPE, location: SubscriptionLocation) =
        ScarcityProductSubscriptionsBody(productId)

    fun getProductImages(productMasterId: String) = api.getPDPImages(productMasterId)

    fun getProductDetails(productId: String) = api.getProduct(
        context,
        productId,
        "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
        null,
        true
    )

    fun resolveString(src: String?) = ImageUrls.getSizeSuffix(context, src)

    fun addProductToHistory(productId: String) {
        prefs.addProductToHistory(productId)
    }

    /**
     * Uses the same paging rule as searchProducts, with start as the page index. query must not be
     * null, because the !! throws NullPointerException before any request is made.
     */
    fun searchProductsRefined(query: String?,
                              refineMap: MutableMap<String, String>,
                              sort: String?,
                              start: Int): Single<ProductSearchResult> {
        val currencyCode = CurrencyFormatter
            .getOptionalCurrencyCode(context)
        val pageSize = AppCache.getAppConfig(context).plpRequestCount

        return EvtelorFacadeHolder
            .facadeFor(context)
            .searchProductsRefined(
                query!!,
                "availability,images,prices,variations,represented_products",
                refineMap,
                sort,
                start * pageSize,
                pageSize,
                currencyCode
            )
    }

    /**
     * Stored value 1 maps to 1x1 and 3 maps to 3x4. Value 2 and any other value fall back to 2x2.
     */
    fun getRowType(): RowType {
        return when (AppPrefs.fromContext(context)
            .plpMode) {
            1 -> RowType.ROW_1x1
            3 -> RowType.ROW_3x4
            else -> RowType.ROW_2x2
        }
    }

    fun getProductsBySkus(skus: List<String>, expand: String, queryAvailability: Boolean): Single<Products> = api.getProductsWithContext(
        context,
        skus,
        expand,
        queryAvailability
    )

    fun trackSearch(branchAnalyticsSearchQuery: String, productSearchHits: ArrayList<ProductSearchHit>?) {
        analytics.trackProductImpressions(
            branchAnalyticsSearchQuery,
            productSearchHits
        )
    }

    /**
     * Inverse of getRowType, so a saved row type reads back unchanged. The when covers all three
     * RowType values; a new value will not compile until it is mapped here.
     */
    fun setRowType(rowType: RowType) {
        val mode: Int = when (rowType) {
            RowType.ROW_1x1 -> 1
            RowType.ROW_2x2 -> 2
            RowType.ROW_3x4 -> 3
        }

        AppPrefs.fromContext(context).plpMode = mode
    }

    /**
     * Only link is set, built from the id lower-cased with Locale.ROOT so the device language
     * cannot change it, the colour id derived from id and productId, the colour name, and
     * productTileImageId as the angle.
     */
    fun buildProductImage(product: PDPProduct): PDPProduct.ProductImage {
        return PDPProduct.ProductImage().apply {
            link =
                ImageUrls.buildImageUrl(context,
                product.id.lowercase(Locale.ROOT),
                product.getColorIdFromProductId(product.id, product.productId),
                product.colorName,
                angle = product.productTileImageId)

        }
    }

    /**
     * Fetches the ids stored by addProductToHistory with a field string that omits bundled, link
     * and set products.
     */
    fun getSavedProducts(): Single<Products> {
        val savedProductsIds = prefs.getProductHistory()

        return api.getProductsWithContext(context, savedProductsIds,
            "availability,promotions,options,images,prices,variations", true)
    }

    /**
     * start is passed along so the impressions carry this page's offset.
     */
    fun trackProductHits(hits: ArrayList<ProductSearchHit>, start: Int) {
        analytics
            .trackSearchImpressions(hits, start)
    }

    fun getVeldeNixPlpModels(imageURL: String?, imageId: String?): Single<ArrayList<VeldeNixPLPModel>> {
        return api.syteVeldeNix(imageURL, imageId)
    }

    fun getVeldeNixModels(imageURL: String?, imageId: String?): Single<ArrayList<VeldeNixPLPModel>> {
        return api.syteVeldeNix(imageURL, imageId)
    }
}
