package com.lanvetro.app.shop

import c1.d.d0.f
import u1.a.a_2

/**
 * Unlike ErrorLogger, this one also accepts a null throwable.
 */
object FallbackErrorLogger : f<Throwable> {
    override fun accept(t: Throwable?) {
        a_2.a.d(t)
    }
}
