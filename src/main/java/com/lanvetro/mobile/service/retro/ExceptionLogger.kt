package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import u1.a.a_2

/**
 * Logs the errors passed through as a throwable.
 *
 */
object ExceptionLogger : Consumer<Throwable> {

  /**
   * Forwards every throwable unchanged to a_2.a.d.
   */
  public override fun accept(t: Throwable) {
    a_2.a.d(t)
  }
}
