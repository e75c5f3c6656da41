package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

/**
 * Card types known to the card form, loaded once from the card-regex content asset.
 */
object CreditCardPaymentHelper {
    @JvmStatic
    var CARD_TYPES: List<CardRegex> = emptyList()

    /** The first known card type whose pattern the number (spaces ignored) matches. */
    @JvmStatic
    fun getCardTypeForCardNumber(number: String): CardRegex =
        CARD_TYPES.firstOrNull { Regex(it.regex).matches(number.replace(" ", "")) } ?: CardRegex()
}
