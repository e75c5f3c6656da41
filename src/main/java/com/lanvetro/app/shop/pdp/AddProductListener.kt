package com.lanvetro.app.shop.pdp

import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class AddProductListener(
    private val product: PDPProduct,
    private val selection: String,
    private val fragment: PDPFragment
) : BooProductDialog.ProductDialogListener {
    override fun onFinished() {
        // The PDP has no similar-products view to give the selection to; the adapter redraws.
        fragment.multiProductsAdapter.notifyDataSetChanged()
    }
}
