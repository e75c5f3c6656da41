package app.checkout.payment

import c1.d.d0.f
import u1.a.a_2

/**
 * Logs the throwable only; the card-save call reports nothing further.
 */
internal object LogThrowableConsumerD : f<Throwable> {
    override fun accept(t: Throwable) { a_2.a.d(t) }
}
