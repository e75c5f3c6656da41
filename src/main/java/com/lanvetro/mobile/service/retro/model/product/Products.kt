/*
 * Paged API result holding PDP products, which may be null, and a total count.
 */
package com.lanvetro.mobile.service.retro.model.product

import com.lanvetro.mobile.service.retro.model.results.ApiResult

data class Products(
        var data: List<PDPProduct>? = null,
        var total: Int = 0
) : ApiResult() {

    fun getRecentlyViewedProductsForThePdp(): List<PDPProduct>? {
        val productsForThePdpPage = data?.size ?: 0
        // Caps the list at six: ten items give the first six, four give all four, and null data
        // gives null.
        return data?.subList(0, Math.min(productsForThePdpPage, 6))
    }
}
