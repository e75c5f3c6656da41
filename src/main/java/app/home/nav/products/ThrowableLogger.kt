/*
 * Logs RxJava errors through Timber; the shared instance can serve as any error consumer.
 */
package app.home.nav.products

import io.reactivex.functions.Consumer
import timber.log.Timber

class ThrowableLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }

    companion object {
        val instance: ThrowableLogger = ThrowableLogger()
    }
}
