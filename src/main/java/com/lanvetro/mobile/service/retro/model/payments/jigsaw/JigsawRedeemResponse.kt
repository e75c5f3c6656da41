/*
 * Wraps a redeem reply: a numeric status with its description and messages, a partner reference
 * and the redeem data.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

/**
 * Only partnerRef's JSON key differs from its property name.
 */
data class JigsawRedeemResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("status_description")
    val status_description: String,
    @SerializedName("messages")
    val messages: List<String>,
    @SerializedName("PartnerRef")
    val partnerRef: String,
    @SerializedName("data")
    val data: JigsawRedeemData
)
