/*
 * Pairs an integer total, zero by default, with a nullable array of order list items.
 */
package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.OrderListItem

class CustomerOrdersListResult : ApiResult() {
    var total: Int = 0
    var orders: Array<OrderListItem>? = null
}
