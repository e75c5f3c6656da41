package com.lanvetro.app.shop.pdp

import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.shop.pdp.infopopup.AddedToWishlistBottomSheetDialog
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * Adds the product to the wishlist and shows the confirmation sheet.
 */
class WishlistClickLambda constructor(
    private val activity: HomeActivity,
    private val product: PDPProduct,
    private val fragment: PDPFragment
) : Function0<Unit> {
    override fun invoke() = runAddToWishlist()

    private fun runAddToWishlist() {
        // The button is marked first and the view model is then given the id. No result is awaited
        // before the sheet shows.
        fragment.binding.wishlist.markAdded()

        fragment.viewModel.addToWishlist(product.id)

        // The sheet shows the product name
        val productName = product.name ?: ""
        // A null name was replaced by an empty string above, so the sheet never receives null.
        AddedToWishlistBottomSheetDialog(activity, productName, true).show()
    }
}
