package com.lanvetro.mobile.service.retro.model.payload

/**
 * Completes an order's Laybuy payment instrument.
 */
class LaybuyPayload {
    var amount: Double = 0.0
    var payment_method_id: String = "LAYBUY"
}
