package com.lanvetro.app.shop

import c1.d.d0.f
import u1.a.a_2

/**
 * Logs the error only. The subscription keeps no other error handling.
 */
object ErrorLogger : f<Throwable> {
    override fun accept(throwable: Throwable) {
        a_2.a.d(throwable)

    }
}
