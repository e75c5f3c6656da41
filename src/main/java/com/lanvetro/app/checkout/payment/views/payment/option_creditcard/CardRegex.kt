package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

/**
 * A card type and the pattern its numbers match (from the card-regex content asset).
 */
class CardRegex(val cardTypeName: String = "", val regex: String = "") {
    var drawableIconRes: Int = 0
}
