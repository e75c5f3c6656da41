/*
 * Adapts the view model into a String-to-Unit function: invoking it with a product id forwards
 * that id unchanged to the view model's wishlist add.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel

/**
 * Function reference to [ProductViewModel.addToWishlist].
 */
class AddToWishlistCallback(private val viewModel: ProductViewModel)
    : Function1<String, Unit> {
    override fun invoke(productId: String) = addToWishlist(productId)

    private fun addToWishlist(productId: String) {
        viewModel.addToWishlist(productId)
    }
}
