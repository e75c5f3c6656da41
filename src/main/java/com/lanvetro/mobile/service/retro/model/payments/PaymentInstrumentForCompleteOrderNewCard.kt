package com.lanvetro.mobile.service.retro.model.payments

/**
 * Completes an order's card payment instrument.
 */
class PaymentInstrumentForCompleteOrderNewCard(
    var amount: Double = 0.0,
    var payment_method_id: String = "CREDIT_CARD",
    var payment_card: PaymentInstrument.PaymentCard? = null
)
