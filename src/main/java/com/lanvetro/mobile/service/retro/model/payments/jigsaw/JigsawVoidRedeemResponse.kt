/*
 * Wraps a void-redeem reply in the same envelope keys as the redeem reply, but its data has the
 * void-redeem shape.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

data class JigsawVoidRedeemResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("status_description")
    val status_description: String,
    @SerializedName("messages")
    val messages: List<String>,
    @SerializedName("PartnerRef")
    val partnerRef: String,
    @SerializedName("data")
    val data: JigsawVoidRedeemData
)
