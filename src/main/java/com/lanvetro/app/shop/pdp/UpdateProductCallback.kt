/*
 * Adapts the view model into a function over a PDP product; each invocation passes the product to
 * the view model's selected-colour update.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * Function reference to [ProductViewModel.updateProduct].
 */
class UpdateProductCallback(private val viewModel: ProductViewModel)
    : Function1<PDPProduct, Unit> {
    override fun invoke(product: PDPProduct) = updateProduct(product)

    private fun updateProduct(product: PDPProduct) {
        viewModel.updateSelectedColor(product)
    }
}
