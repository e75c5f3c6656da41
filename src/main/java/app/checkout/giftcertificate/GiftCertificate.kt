/*
 * Contract for a gift certificate: optional PIN, mutable amount, code.
 */
package app.checkout.giftcertificate

interface GiftCertificate {
    val cardPin: String?
    var cardAmount: Double
    val cardCode: String
}
