/*
 * Mutable holder for a Google Pay response's payment method data, null by default.
 */
package app.payments.googlepay

data class GooglePayResponse(
    var paymentMethodData: PaymentMethodData? = null
)
