package com.lanvetro.mobile.service.retro.model.payload

/**
 * Completes an order's ZipPay payment instrument.
 */
class ZipPayPayload {
    var amount: Double = 0.0
    var payment_method_id: String = "ZIPPAY"
}
