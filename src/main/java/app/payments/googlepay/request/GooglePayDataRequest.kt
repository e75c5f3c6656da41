/*
 * Full payment request; Gson also writes its private transaction and merchant fields alongside
 * inherited ones.
 */
package app.payments.googlepay.request

class GooglePayDataRequest(
    private val transactionInfo: TransactionInfo,
    private val merchantInfo: MerchantInfo = MerchantInfo(),
    val emailRequired: Boolean = false
) : PaymentRequest()
