/*
 * Adapts the view model into a function taking a PDP product; each invocation posts that product
 * to the view model as the selected product.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * Function reference to [ProductViewModel.buy].
 */
class BuyProductCallback(private val viewModel: ProductViewModel)
    : Function1<PDPProduct, Unit> {
    override fun invoke(product: PDPProduct) = buyProduct(product)

    private fun buyProduct(product: PDPProduct) {
        viewModel.postSelectedProduct(product)
    }
}
