package com.lanvetro.mobile.service.retro.model.payments

import com.adyen.checkout.cse.Card
import com.adyen.checkout.cse.CardEncrypter
import com.google.gson.Gson
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload

/**
 * Completes an order's card payment instrument. Worldpay sends its encrypted card (or a saved card's id and
 * security code); Adyen sends the card fields encrypted one by one, as NewAdyenCardPayload does.
 */
class PaymentInstrumentForCompleteOrderNewCard(
    var amount: Double = 0.0,
    var payment_method_id: String = "CREDIT_CARD",
    var payment_card: PaymentInstrument.PaymentCard? = null
) {
    var customer_payment_instrument_id: String? = null
    var c_wpEncryptedData: String? = null
    var c_WorldPayMID: String? = null
    var c_adyenEncryptedCardNumber: String? = null
    var c_adyenEncryptedExpiryMonth: String? = null
    var c_adyenEncryptedExpiryYear: String? = null
    var c_adyenEncryptedSecurityCode: String? = null
    var c_adyenEncryptedHolderName: String? = null
    var c_adyenEncryptedBrowserData: String? = null

    /** A new card: its fields encrypted with the Adyen key; the card type (from the number) and holder in plain. */
    fun addAdyenNewCardParams(card: Card, cardNumber: String, holderName: String?) {
        val encrypted = CardEncrypter.encryptFields(card, LanvetroApp.appConfig.adyenKey.orEmpty())
        c_adyenEncryptedCardNumber = encrypted.encryptedNumber
        c_adyenEncryptedExpiryMonth = encrypted.encryptedExpiryMonth
        c_adyenEncryptedExpiryYear = encrypted.encryptedExpiryYear
        c_adyenEncryptedSecurityCode = encrypted.encryptedSecurityCode
        c_adyenEncryptedHolderName = holderName
        c_adyenEncryptedBrowserData = NewAdyenCardPayload.BROWSER_DATA
        payment_card = (payment_card ?: PaymentInstrument.PaymentCard()).apply {
            card_type = CreditCardPaymentHelper.getCardTypeForCardNumber(cardNumber).cardTypeName
            holder = holderName
            number_last_digits = cardNumber.replace(" ", "").takeLast(4)
        }
    }

    /** A saved card: the saved instrument's id, and the security code typed for it, encrypted. */
    fun addAdyenExistingCardParams(securityCode: String?, savedInstrument: PaymentInstrument?, holderName: String?) {
        c_adyenEncryptedSecurityCode = CardEncrypter.encryptFields(
            Card.Builder().setSecurityCode(securityCode).build(), LanvetroApp.appConfig.adyenKey.orEmpty()
        ).encryptedSecurityCode
        customer_payment_instrument_id = savedInstrument?.payment_instrument_id
        c_adyenEncryptedHolderName = holderName
        c_adyenEncryptedBrowserData = NewAdyenCardPayload.BROWSER_DATA
    }

    companion object {
        /** The instrument's amount, method, Worldpay data and a copy of its card (so edits leave the original). */
        @JvmStatic
        fun fromPaymentInstrument(instrument: PaymentInstrument): PaymentInstrumentForCompleteOrderNewCard =
            PaymentInstrumentForCompleteOrderNewCard(
                instrument.amount ?: 0.0,
                instrument.payment_method_id ?: "CREDIT_CARD",
                instrument.payment_card?.let { Gson().fromJson(Gson().toJson(it), PaymentInstrument.PaymentCard::class.java) }
            ).apply {
                c_wpEncryptedData = instrument.c_wpEncryptedData
                c_WorldPayMID = instrument.c_WorldPayMID
            }
    }
}
