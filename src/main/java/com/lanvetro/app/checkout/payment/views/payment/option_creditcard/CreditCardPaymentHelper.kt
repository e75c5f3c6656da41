package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import app.checkout.card.entry.CardNumberTextWatcher
import app.core.AppCache
import com.lanvetro.coast.R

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

    /** Adyen client-side encryption when the app config says use_adyen, else Worldpay. */
    @JvmStatic
    fun getPaymentType(context: Context): CreditCardPaymentView.CSEMode =
        if (AppCache.getAppConfig(context).useAdyen) CreditCardPaymentView.CSEMode.ADYEN else CreditCardPaymentView.CSEMode.WORLDPAY

    /** The icon of the named card type; the generic card icon for an unknown type. */
    @JvmStatic
    fun getImageResourceIdForCard(cardType: String?): Int =
        CARD_TYPES.firstOrNull { it.cardTypeName.equals(cardType, ignoreCase = true) }?.drawableIconRes
            ?.takeIf { it != 0 } ?: R.drawable.ic_pay_by_card

    /**
     * Follows the typed number: shows its card type's icon, and sizes the number (Amex 15 digits, others 16) and
     * the security code (Amex 4 digits, others 3).
     */
    @JvmStatic
    fun getTextWatcherForCreditCard(icon: ImageView, cardNumberTextWatcher: CardNumberTextWatcher, securityCodeEdit: EditText?): TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val cardType = getCardTypeForCardNumber(s.toString())
                icon.setImageResource(getImageResourceIdForCard(cardType.cardTypeName))
                val isAmex = cardType.cardTypeName == "Amex"
                cardNumberTextWatcher.setDigitCount(if (isAmex) 15 else 16)
                securityCodeEdit?.filters = arrayOf(InputFilter.LengthFilter(if (isAmex) 4 else 3))
            }
        }

    /** The result of encrypting a new card; only Worldpay encrypts in the app. */
    class NewCardPayloadResponse(val worldPayPayloadResponse: WorldPayPayloadResponse?)

    class WorldPayPayloadResponse(val success: Boolean, val payload: String?)
}
