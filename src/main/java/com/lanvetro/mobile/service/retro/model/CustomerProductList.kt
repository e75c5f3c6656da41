/*
 * The wish list; WishListCreationDateApplier matches its items by id to copy their added dates.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * A customer's product list (the wish list).
 */
class CustomerProductList : Serializable {
    var id: String = ""
    var type: String? = null
    var name: String? = null
    var description: String? = null
    var _public: Boolean = false
    var customer_product_list_items: List<CustomerProductListItem> = emptyList()
}
