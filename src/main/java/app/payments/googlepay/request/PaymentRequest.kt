/*
 * Base Google Pay request model for Gson, defaulting to API version 2.0 with a mutable list of
 * allowed methods.
 */
package app.payments.googlepay.request

open class PaymentRequest(
    val apiVersion: Int = 2,
    val apiVersionMinor: Int = 0,
    val allowedPaymentMethods: MutableList<PaymentMethod> = mutableListOf(),
    val enabled: Boolean? = true
) {

    /**
     * A null argument is ignored, while each non-null call appends another tokenized card method.
     */
    fun addTokenizationSpecification(tokenizationParameters: TokenizationParameters?) {
        if (tokenizationParameters != null) {
            allowedPaymentMethods.add(
                TokenizedPaymentMethod(GatewayTokenizationSpecification(parameters = tokenizationParameters))
            )
        }
    }
}
