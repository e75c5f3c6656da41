/*
 * Holds the data part of a void-redeem reply; unlike the redeem data, it has no per-card details.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

data class JigsawVoidRedeemData(
    @SerializedName("__type")
    val __type: String,
    @SerializedName("customer_transaction_ref")
    val customer_transaction_ref: String,
    @SerializedName("void_redeem_reference")
    val void_redeem_reference: Int,
    @SerializedName("total_transaction_value")
    val total_transaction_value: Double
)
