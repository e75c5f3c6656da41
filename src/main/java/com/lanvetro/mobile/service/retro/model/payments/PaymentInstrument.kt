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

    class PaymentCard : Serializable {
        var card_type: String? = null
        var holder: String? = null
        var masked_number: String? = null
        var number_last_digits: String? = null
        var expiration_month: Int? = null
        var expiration_year: Int? = null
    }
}
