/*
 * Handles the product dialog finishing for a ProductObserver by navigating that observer's
 * fragment to the bag destination.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import app.nav.fragment.findNavController

class ProductDialogListener constructor(
    private val product: PDPProduct,
    private val observer: ProductObserver<*>
) : BooProductDialog.ProductDialogListener {
    override fun onFinished() {
        // The fragment is read from the observer, which is the same fragment whose activity hosted
        // the dialog.
        observer.fragment.findNavController().navigate(R.id.nav_item_bag)
    }
}
