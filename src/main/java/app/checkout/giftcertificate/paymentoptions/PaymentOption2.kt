package app.checkout.giftcertificate.paymentoptions

/**
 * Holds the details of a payment option.
 */
class PaymentOption2(val name: String, val iconRes: Int, val tag: String, private val position: Int)
