/*
 * Gson-mapped customer record with all fields nullable. It derives customerType from the order
 * count instead of reading it from the payload.
 */
package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

data class CustomerInfo(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("firstname")
    val firstName: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("htmlEmail")
    val htmlEmail: String?,
    @SerializedName("brandId")
    val brandId: Int?,
    @SerializedName("lastname")
    val lastName: String?,
    @SerializedName("orders_count")
    val orderCount: Int?
) {
    val customerType: String?
        get() =
            when (orderCount) {
                // An unknown order count leaves the type unknown. 0 or 1 orders both give "new",
                // while 2 or more, e.g. 2, give "existing".
                null -> null
                0 -> "new"
                1 -> "new"
                else -> "existing"
            }
}
