package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * One order of the customer's order history.
 */
class OrderListItem : Serializable {
    var order_no: String? = null
    var creation_date: String? = null
    var status: String? = null
    var order_total: Double? = null
    var currency: String? = null
    var product_items: ArrayList<com.lanvetro.mobile.service.retro.model.product.ProductItem>? = null
}
