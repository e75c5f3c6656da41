package app.home.nav.products

import c1.d.d0.f
import u1.a.a_2

class ThrowableLogger : f<Throwable> {
    override fun accept(throwable: Throwable) {
        a_2.a.d(throwable)
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves all callers.
         */
        val instance: ThrowableLogger = ThrowableLogger()
    }
}
