/*
 * Generic payment payload for Gson; built with no arguments, it charges 0.0 to the STORE_CREDITS
 * method.
 */
package com.lanvetro.mobile.service.retro.model.payload

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompleteOrderPayload(
    @SerializedName("amount")
    var amount: Double = 0.0,
    @SerializedName("payment_method_id")
    var paymentMethodId: String = "STORE_CREDITS"
) : Serializable
