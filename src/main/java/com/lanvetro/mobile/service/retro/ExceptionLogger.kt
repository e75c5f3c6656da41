package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Logs the errors passed through as a throwable.
 *
 */
object ExceptionLogger : Consumer<Throwable> {

  /**
   * Forwards every throwable unchanged to Timber.e.
   */
  public override fun accept(t: Throwable) {
    Timber.e(t)
  }
}
