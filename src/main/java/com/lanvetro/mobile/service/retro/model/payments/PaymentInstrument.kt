package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * A payment instrument on a basket, an order or the customer's wallet.
 */
class PaymentInstrument : Serializable {
    var payment_instrument_id: String = ""
    var payment_method_id: String? = null
    var amount: Double? = null
    var payment_card: PaymentCard? = null

    /** A copy holding only the card's type, holder, masked number and expiry. */
    fun withBasicDataAboutCard(): PaymentInstrument = PaymentInstrument().also { copy ->
        copy.payment_instrument_id = payment_instrument_id
        copy.payment_method_id = payment_method_id
        copy.amount = amount
        copy.payment_card = payment_card?.let { card ->
            PaymentCard().apply {
                card_type = card.card_type
                holder = card.holder
                masked_number = card.masked_number
                expiration_month = card.expiration_month
                expiration_year = card.expiration_year
            }
        }
    }

    class PaymentCard : Serializable {
        var card_type: String? = null
        var holder: String? = null
        var masked_number: String? = null
        var number_last_digits: String? = null
        var expiration_month: Int? = null
        var expiration_year: Int? = null
    }
}
