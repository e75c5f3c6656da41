/*
 * Cash on delivery payment payload whose method id is given by the caller. NAQEL_PAYMENT_ID and
 * APG_PAYMENT_ID are constant ids available to pass in, and amount stays 0.0 until set.
 */
package com.lanvetro.mobile.service.retro.model.payload

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CashOnDeliveryPayload(paymentMethodIdForCountry: String) : Serializable {

    @SerializedName("payment_method_id")
    var paymentMethodId: String = paymentMethodIdForCountry

    @SerializedName("amount")
    var amount: Double = 0.0

    companion object {

        const val NAQEL_PAYMENT_ID = "NAQEL"
        const val APG_PAYMENT_ID = "APG"
    }
}
