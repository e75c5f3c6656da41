/*
 * Accepts a PaymentInstrument and does nothing, so a subscription's success value is dropped.
 */
package app.checkout.payment

import io.reactivex.functions.Consumer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

internal object NoopInstrumentConsumer : Consumer<PaymentInstrument> {
    override fun accept(i: PaymentInstrument?) {}
}
