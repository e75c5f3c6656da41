package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * An order as created from the basket.
 */
class OrderResponse : Serializable {
    var order_no: String = ""
    var order_total: Double = 0.0
    var currency: String? = null
    var payment_instruments: ArrayList<PaymentInstrument>? = null

    fun getPaymentInstrument(methodId: String): PaymentInstrument? =
        payment_instruments?.firstOrNull { it.payment_method_id == methodId }
}
