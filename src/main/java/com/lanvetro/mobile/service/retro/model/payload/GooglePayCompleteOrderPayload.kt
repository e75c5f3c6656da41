/*
 * Google Pay payment payload carrying the authorization event as a string. amount has no
 * SerializedName, so Gson writes it under its own property name.
 */
package com.lanvetro.mobile.service.retro.model.payload

import com.google.gson.annotations.SerializedName

data class GooglePayCompleteOrderPayload(
    private val amount: Double,
    @SerializedName("c_googlePayPaymentAuthorizedEvent")
    private val gPayEvent: String,
    @SerializedName("payment_method_id")
    private val paymentMethodId: String = "DW_ANDROID_PAY"
)
