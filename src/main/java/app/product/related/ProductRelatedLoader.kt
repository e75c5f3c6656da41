/*
 * Fetches full product details for a related ProductItem, attaches the response to the item and
 * hands the item to a listener. RelatedProductCallback handles success and ErrorLogger logs
 * failures. Both are passed to subscribe, so the result arrives on whatever thread the returned
 * stream delivers on.
 */
package app.product.related

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.functions.Consumer
import timber.log.Timber

class ProductRelatedLoader {
    companion object {
        fun loadRelatedProducts(context: Context, item: ProductItem, listener: (ProductItem)->Unit) {
            // Requests the availability, images, variations, prices and promotions expansions,
            // passing an empty string and true for the remaining parameters.
            EvtelorFacadeHolder.facadeFor(context)
                .getProduct(
                    context,
                    item.product_id,
                    "availability,images,variations,prices,promotions",
                    "",
                    true
                ).subscribe(
                    RelatedProductCallback(
                        item,
                        listener
                    ), ErrorLogger)
        }
    }

    class RelatedProductCallback(
        private val item: ProductItem,
        private val listener: (ProductItem)->Unit
    ): Consumer<PDPProduct> {
        /**
         * Changes the passed item in place, so the listener receives the same object the caller
         * supplied.
         */
        override fun accept(relatedProduct: PDPProduct?) {
            item.relatedProduct = relatedProduct
            listener(item)
        }
    }

    /**
     * A single shared instance handles errors for every request.
     */
    object ErrorLogger: Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Timber.e(e)
        }
    }
}
