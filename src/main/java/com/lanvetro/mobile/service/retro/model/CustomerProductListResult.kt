/*
 * The customer's product lists; data is a null val, so only deserialization fills it.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * The customer's product lists.
 */
class CustomerProductListResult : Serializable {
    var count: Int = 0
    val data: ArrayList<CustomerProductList>? = null
}
