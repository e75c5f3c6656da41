package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * Adds a Jigsaw gift card to the basket as a payment instrument.
 */
class JigsawAddPaymentInstrumentToBasketBody(val amount: Double, val code: String, val pin: String, val uuid: String)
