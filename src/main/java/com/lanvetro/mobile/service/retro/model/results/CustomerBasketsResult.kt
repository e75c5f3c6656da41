/*
 * Response for the customer's baskets: a count in total and the basket list, on top of ApiResult's
 * type and version.
 */
package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * The customer's baskets.
 */
class CustomerBasketsResult : ApiResult() {
    var total: Int = 0
    val baskets: ArrayList<Basket>? = null
}
