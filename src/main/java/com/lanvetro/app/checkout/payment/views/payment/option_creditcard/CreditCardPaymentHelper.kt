package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

/**
 * Card types known to the card form, loaded once from the card-regex content asset.
 */
object CreditCardPaymentHelper {
    @JvmStatic
    var CARD_TYPES: List<CardRegex> = emptyList()
}
