/*
 * Contract for a payment option view: validate input, then pay.
 */
package app.checkout.giftcertificate.paymentoptions

import app.checkout.giftcertificate.PaymentResponseListener

interface PaymentMethodView {
    fun inputValid(): Boolean
    fun pay(responseListener: PaymentResponseListener)
}
