package com.lanvetro.app.shop.pdp

import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class AddProductListener(
    private val product: PDPProduct,
    private val selection: String,
    private val fragment: PDPFragment
) : BooProductDialog.ProductDialogListener {
    override fun onFinished() {
        // Range products are set before notifyDataSetChanged, so the adapter redraws with the new
        // selection.
        fragment.binding.similarProductView.setRangeProducts(product, selection)
        fragment.multiProductsAdapter.notifyDataSetChanged()
    }
}
