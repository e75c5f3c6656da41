/*
 * Describes an installment provider read by Gson from snake_case keys, plus a mutable price.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class BNPLProvider(
    @SerializedName("id")
    val id: String,
    @SerializedName("installment_count")
    val installmentCount: Int,
    @SerializedName("installment_interval")
    val installmentInterval: Int,
    @SerializedName("info_url")
    val infoUrl: String?,
) {
    /**
     * Declared outside the constructor, so it is excluded from equals, hashCode and copy.
     */
    var price: Double = 0.0
}
