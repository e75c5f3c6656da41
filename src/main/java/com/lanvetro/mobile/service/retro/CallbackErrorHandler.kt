package com.lanvetro.mobile.service.retro

import app.config.api.Callback2
import io.reactivex.functions.Consumer
import retrofit2.HttpException

/**
 * Passes a failed request to the callback's onError, with the HTTP status (or -1).
 */
class CallbackErrorHandler<T>(private val callback: Callback2<T>) : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    callback.onError(throwable.message ?: "", (throwable as? HttpException)?.code() ?: -1)
  }
}
