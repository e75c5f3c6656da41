/*
 * Produces the plain card summary that both payload builders send under payment_card. It holds the
 * expiry as integers, the number masked to its last four digits, the holder name, and a card type
 * name looked up from the number.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.mobile.service.retro.model.CardBody

class PaymentCardPayloadUnEncrypted(
    var expiration_year: Int,
    var expiration_month: Int,
    var number: String,
    var holder: String,
    var card_type: String
) {

    companion object {

        fun build(newCard: CardBody): PaymentCardPayloadUnEncrypted {

            // Spaces are stripped so the last four characters are digits, and a number under four
            // characters makes substring throw; for example "4111 1111 1111 1234" masks to
            // "************1234".
            val noSpacesNewCardNumber = newCard.cardNumber.replace(" ", "")

            val last4 = noSpacesNewCardNumber.substring(
                noSpacesNewCardNumber.length - 4, noSpacesNewCardNumber.length
            )
            return PaymentCardPayloadUnEncrypted(
                expiration_year = Integer.parseInt(newCard.expiryYear) + 2000,
                expiration_month = Integer.parseInt(newCard.expiryMonth),
                number = "************$last4",
                holder = newCard.cardholder,
                card_type = CreditCardPaymentHelper.getCardTypeForCardNumber(newCard.cardNumber).cardTypeName
            )
        }
    }
}
