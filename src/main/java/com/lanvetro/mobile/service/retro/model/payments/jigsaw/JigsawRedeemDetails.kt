/*
 * Describes one card in a redeem reply: its reference, the value taken from it, the value left on
 * it and a numeric status.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

data class JigsawRedeemDetails(
    @SerializedName("customer_card_ref")
    val customer_card_ref: String,
    @SerializedName("transaction_value")
    val transaction_value: Double,
    @SerializedName("remaining_value")
    val remaining_value: Double,
    @SerializedName("card_status")
    val card_status: Int
)
