/*
 * Card parameters that default to PAN_ONLY and CRYPTOGRAM_3DS authentication across Amex,
 * Mastercard and Visa.
 */
package app.payments.googlepay.request

data class BaseCardPaymentParameters(
    val allowedAuthMethods: Array<String> = arrayOf("PAN_ONLY", "CRYPTOGRAM_3DS"),
    val allowedCardNetworks: Array<String> = arrayOf("AMEX", "MASTERCARD", "VISA")
)
