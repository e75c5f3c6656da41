/*
 * Gson model of a Jigsaw balance reply: numeric status and its description, a message list, a
 * partner reference and a nested data payload.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

data class JigsawBalanceResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("status_description")
    val status_description: String,
    @SerializedName("messages")
    val messages: List<String>,
    @SerializedName("PartnerRef")
    val partnerRef: String,
    @SerializedName("data")
    val data: JigsawBalanceData
)
