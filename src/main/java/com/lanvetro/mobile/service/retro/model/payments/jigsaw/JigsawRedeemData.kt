/*
 * Holds the data part of a redeem reply, which Gson fills from the JSON keys named in each
 * SerializedName annotation.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

/**
 * The redeem_reference has the same Int type and JSON key as the reference in the void request
 * body.
 */
data class JigsawRedeemData(
    @SerializedName("__type")
    val __type: String,
    @SerializedName("customer_transaction_ref")
    val customer_transaction_ref: String,
    @SerializedName("redeem_reference")
    val redeem_reference: Int,
    @SerializedName("total_transaction_value")
    val total_transaction_value: Double,
    @SerializedName("redeem_details")
    val redeem_details: List<JigsawRedeemDetails>
)
