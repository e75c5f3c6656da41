/*
 * Payment method entry defaulting to type CARD with default card parameters.
 */
package app.payments.googlepay.request

open class PaymentMethod(
    val parameters: BaseCardPaymentParameters = BaseCardPaymentParameters(),
    val type: String = "CARD"
)
