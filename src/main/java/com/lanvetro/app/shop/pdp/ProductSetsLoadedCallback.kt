/*
 * Adapts a ProductSetView into a function over a list of PDP products; each invocation hands the
 * whole list to the view's setProducts.
 */
package com.lanvetro.app.shop.pdp

import com.lanvetro.app.shop.ProductSetView
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

/**
 * Function reference to [ProductSetView.onProductSetsLoaded].
 */
class ProductSetsLoadedCallback(private val productSetView: ProductSetView)
    : Function1<List<PDPProduct>, Unit> {
    override fun invoke(products: List<PDPProduct>) = onProductSetsLoaded(products)

    private fun onProductSetsLoaded(productList: List<PDPProduct>) {
        productSetView.setProducts(productList)
    }
}
