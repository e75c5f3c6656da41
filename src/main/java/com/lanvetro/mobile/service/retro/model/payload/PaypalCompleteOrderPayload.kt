package com.lanvetro.mobile.service.retro.model.payload

/**
 * Completes an order's PayPal payment instrument.
 */
class PaypalCompleteOrderPayload {
    var amount: Double = 0.0
    var payment_method_id: String = "PayPal"
    var c_paypalPayerID: String? = null
    var c_paypalToken: String? = null
}
