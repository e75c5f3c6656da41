package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Forwards every throwable unchanged to Timber.e, for use as an onError consumer.
 */
object ThrowableLogger : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    Timber.e(throwable)
  }
}
