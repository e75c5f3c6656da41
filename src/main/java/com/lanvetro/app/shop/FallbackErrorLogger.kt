/*
 * Accepts a nullable throwable and hands it straight to Timber's error log.
 */
package com.lanvetro.app.shop

import io.reactivex.functions.Consumer
import timber.log.Timber

object FallbackErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t)
    }
}
