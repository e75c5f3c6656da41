/*
 * Shared helper for both wishlist holders. loadProduct fetches a product, attaches it to the item
 * and hands the item to the callback. The subscription is registered with DisposableManager under
 * WishlistAdapter.TAG. loadImage loads a URL into an ImageView with a 300 ms cross-fade, without
 * skipping the memory cache.
 */
package app.home.wishlist

import android.content.Context
import android.widget.ImageView
import app.evtelor.EvtelorFacadeHolder
import app.evtelor.RequestManagers
import app.error.DisposableManager
import io.reactivex.functions.Consumer
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import timber.log.Timber

object WishListProductLoader {

    fun loadProduct(context: Context, item: CustomerProductListItem, callback: (WishlistAdapter.ValueCallback<CustomerProductListItem>)) {
        val disposable = EvtelorFacadeHolder.facadeFor(context)
                .getProduct(context, item.product_id)
                .subscribe(Consumer<PDPProduct> {
                    product ->
                    item.product = product
                    // The callback receives the same item instance it was given, now holding the
                    // product. Errors go to ErrorLogger, and the callback is not called.
                    callback.accept(item)
                }, ErrorLogger)

        DisposableManager.getInstance().add(disposable, WishlistAdapter.TAG)
    }

    object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error)
        }
    }

    /**
     * Both context and view are asserted non-null, so a null for either throws
     * NullPointerException.
     */
    fun loadImage(context: Context?, view: ImageView?, url: String?){
        RequestManagers.with(context!!).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(false)).load(url).transition(DrawableTransitionOptions.withCrossFade(300)).into(view!!)
    }

}
