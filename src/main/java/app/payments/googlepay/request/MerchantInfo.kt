/*
 * Merchant name holder; the helper passes the app name rather than the default.
 */
package app.payments.googlepay.request

data class MerchantInfo(
    private val merchantName: String = "Example Store"
)
