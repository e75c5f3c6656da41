/*
 * Gson request body for paying with a gift certificate; the defaults supply the payment method id,
 * and the channel comes from the app config, or is empty when that is null.
 */
package com.lanvetro.mobile.service.retro.model.basket

import com.lanvetro.app.LanvetroApp
import com.google.gson.annotations.SerializedName

data class GiftVoucherBody(
        @SerializedName("amount") var amount: Double = .0,
        @SerializedName("payment_method_id") val paymentMethodId: String = "GIFT_CERTIFICATE",
        @SerializedName("c_channel") val cChannel: String = LanvetroApp.appConfig.channel.orEmpty(),
        @SerializedName("c_email") val cEmail: String = "",
        @SerializedName("gift_certificate_code") val giftCertificateCode: String = ""
)
