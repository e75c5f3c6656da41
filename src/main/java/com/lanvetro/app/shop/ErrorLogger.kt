/*
 * Logs each throwable passed to it as an error through Timber.
 */
package com.lanvetro.app.shop

import io.reactivex.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)

    }
}
