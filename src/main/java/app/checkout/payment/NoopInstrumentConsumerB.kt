package app.checkout.payment

import c1.d.d0.f
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

/**
 * Ignores the returned instrument; only failure is handled, by the paired logger.
 */
internal object NoopInstrumentConsumerB : f<PaymentInstrument> {
    override fun accept(i: PaymentInstrument?) {}
}
