/*
 * Adapts the view model into a String-to-Unit function; invoking it with a product id forwards
 * that id to the view model's wishlist removal.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel

/**
 * Function reference to [ProductViewModel.removeFromWishlist].
 */
class RemoveFromWishlistCallback(private val viewModel: ProductViewModel)
    : Function1<String, Unit> {
    override fun invoke(productId: String) = removeFromWishlist(productId)

    private fun removeFromWishlist(productId: String) {
        viewModel.removeFromWishlist(productId)
    }
}
