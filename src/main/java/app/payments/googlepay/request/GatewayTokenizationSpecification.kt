/*
 * Gateway tokenization block with type defaulting to PAYMENT_GATEWAY, wrapping the given
 * parameters.
 */
package app.payments.googlepay.request

data class GatewayTokenizationSpecification(
    val type: String = "PAYMENT_GATEWAY",
    val parameters: TokenizationParameters
)
