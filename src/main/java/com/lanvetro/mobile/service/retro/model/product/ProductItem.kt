package com.lanvetro.mobile.service.retro.model.product

import java.io.Serializable

/**
 * A line of the basket: a product (variant) id and its quantity.
 */
class ProductItem(
    var product_id: String = "",
    var quantity: Int = 1
) : Serializable {
    var item_id: String? = null
    var item_text: String? = null
    var product_name: String? = null
    var price: Double = 0.0
    var c_isPremier: Boolean = false
    var relatedProduct: PDPProduct? = null
    var stock: Int? = null
    var price_adjustments: ArrayList<com.lanvetro.mobile.service.retro.model.PriceAdjustment>? = null

    val isPremier: Boolean
        get() = c_isPremier
}
