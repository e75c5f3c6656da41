package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import java.io.Serializable

/**
 * An item of a product list; [product] is attached after the products are loaded.
 */
class CustomerProductListItem : Serializable {
    var id: String = ""
    var product_id: String = ""
    var quantity: Int = 1
    var _public: Boolean = true
    var type: String = "product"
    @SerializedName("c_masterId")
    var masterId: String = ""
    @SerializedName("c_addedAt")
    var addedAt: String? = null
    var product: PDPProduct? = null
    var stock: Int? = null

    /** True when product_id names one of the product's sizes (a variant id, not only the master). */
    fun isSizeSelected(): Boolean = product?.getSizeAttributeFromFullId(product_id) != null

    /** The chosen variant is orderable; false until the product is attached. */
    val isOrderable: Boolean
        get() = product?.isVariantInStock(product_id) == true

    fun isPremier(): Boolean = product?.isPremier() == true

    /** The name of the item's colour (from its variant id); null until the product is attached. */
    fun getColorNameForProduct(): String? = product?.let { it.getColorNameFromProductId(it.id, product_id) }

    companion object {
        @JvmStatic
        fun create(productId: String, quantity: Int): CustomerProductListItem = CustomerProductListItem().apply {
            product_id = productId
            this.quantity = quantity
        }
    }
}
