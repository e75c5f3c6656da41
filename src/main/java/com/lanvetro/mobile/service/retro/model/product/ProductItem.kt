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
    var sku: String? = null
    var price_after_item_discount: Double? = null
    @com.google.gson.annotations.SerializedName("c_color")
    var color: String? = null
    @com.google.gson.annotations.SerializedName("c_size")
    var size: String? = null

    /** A copy of this line (its fields copied one level deep). */
    fun clone(): ProductItem = com.google.gson.Gson().let { it.fromJson(it.toJson(this), ProductItem::class.java) }
    var price_adjustments: ArrayList<com.lanvetro.mobile.service.retro.model.PriceAdjustment>? = null

    val isPremier: Boolean
        get() = c_isPremier

    /** The order details' rows: the price as the order shows it and the item's picture. */
    var price_formatted: String? = null
    var image_url: String? = null

    val name: String?
        get() = product_name

    companion object {
        @JvmStatic
        fun withProductId(productId: String): ProductItem = ProductItem(productId)
    }
}
