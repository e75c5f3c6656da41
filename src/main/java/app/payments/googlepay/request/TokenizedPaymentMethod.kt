/*
 * Card payment method that also carries a gateway tokenization specification.
 */
package app.payments.googlepay.request

class TokenizedPaymentMethod(
    val tokenizationSpecification: GatewayTokenizationSpecification
) : PaymentMethod()
