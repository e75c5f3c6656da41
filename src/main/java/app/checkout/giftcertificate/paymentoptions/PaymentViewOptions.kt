/*
 * Display settings for a payment view: icon visibility and threshold error.
 */
package app.checkout.giftcertificate.paymentoptions

data class PaymentViewOptions(val showIcon: Boolean = false, val thresholdError: String? = null)
