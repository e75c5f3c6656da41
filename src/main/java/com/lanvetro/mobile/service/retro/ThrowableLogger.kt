package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import u1.a.a_2

/**
 * Forwards every throwable unchanged to a_2.a.d, for use as an onError consumer.
 */
object ThrowableLogger : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    a_2.a.d(throwable)
  }
}
