/*
 * Gson wrapper for a list read from the "data" key; the list stays empty when that key is absent.
 */
package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CustomerProductListItemResult:Serializable {
    @SerializedName("data")
    var customerProductListItems: List<CustomerProductListItem> = emptyList()
}
