/*
 * Transaction totals; the helper passes the price as a string and the status as FINAL.
 */
package app.payments.googlepay.request

data class TransactionInfo(
    val totalPrice: String,
    val totalPriceStatus: String,
    val countryCode: String,
    val currencyCode: String
)
