/*
 * Reacts to the product dialog finishing by moving the PDP fragment's navigation to the bag
 * destination, using the fragment given at construction.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import app.nav.fragment.findNavController

class AddToBagListener constructor(private val product: PDPProduct, private val fragment: PDPFragment) : BooProductDialog.ProductDialogListener {
    override fun onFinished() {
        fragment.findNavController().navigate(R.id.nav_item_bag)
    }
}
