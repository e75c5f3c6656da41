/*
 * Fetches a product by id through the context's facade with the listed expansions, then hands the
 * dialog a WishlistAddRenderModel holding either the product or the error's localized message.
 * Each subscription is filed in DisposableManager under the class-name TAG, which all instances
 * share, and dispose removes that key.
 */
package app.wishlist

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.home.cart.basket.WishlistAddRenderModel
import com.lanvetro.mobile.service.retro.EvtelorFacade
import app.error.DisposableManager

class WishlistAddPresenter(private val view: BooProductDialog) {

    fun dispose() {
        DisposableManager.getInstance().remove(TAG)
    }

    fun addToWishlist(context: Context, productId: String?) {
        val evtelorFacade: EvtelorFacade = EvtelorFacadeHolder.facadeFor(context)
        // productId must be non-null; the !! throws otherwise.
        val disposable = evtelorFacade.getProduct(context, productId!!,
                "availability,bundled_products,links,promotions,options,images,prices,variations,set_products",
            null, true)
            .subscribe({ product -> view.renderWishListState(WishlistAddRenderModel(product)) },
                { t -> view.renderWishListState(WishlistAddRenderModel(t.localizedMessage)) })

        DisposableManager.getInstance().add(disposable, TAG)
    }

    companion object {
        val TAG = WishlistAddPresenter::class.java.simpleName
    }

}
