/*
 * Request body for attaching a payment instrument to a basket, with fields named for Gson
 * serialization.
 */
package com.lanvetro.mobile.service.retro.model.basket

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BasketPaymentInstrumentRequest @JvmOverloads constructor(
    @SerializedName("amount") var amount: Double? = null,
    @SerializedName("payment_card") val paymentCard: PaymentInstrument.PaymentCard? = null,
    @SerializedName("payment_method_id") var paymentMethodId: String? = null
) : Serializable {
    @SerializedName("c_channel")
    var channel: String = ""

    companion object {
        /**
         * Builds the request by turning the instrument's withBasicDataAboutCard result into JSON
         * and reading it back, so only fields whose serialized names match this class are copied.
         */
        fun fromPaymentInstrument(paymentInstrument: PaymentInstrument): BasketPaymentInstrumentRequest =
            Gson().fromJson(
                Gson().toJson(paymentInstrument.withBasicDataAboutCard(), PaymentInstrument::class.java),
                BasketPaymentInstrumentRequest::class.java
            )
    }
}
