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

    companion object {
        @JvmStatic
        fun create(productId: String, quantity: Int): CustomerProductListItem = CustomerProductListItem().apply {
            product_id = productId
            this.quantity = quantity
        }
    }
}
