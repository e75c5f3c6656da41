/*
 * Wraps an optional payment instrument in a data class; it defaults to null.
 */
package app.checkout.payment

import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

data class CheckoutPaymentInstrumentWrapper(val paymentInstrument: PaymentInstrument? = null)
