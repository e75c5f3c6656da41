package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

/** Told whether the card form currently holds valid details. */
interface CreditCardDetailsListener {
    fun onCreditCardDetailsChanged(isCardValid: Boolean)
}
