/*
 * Logs every Throwable it receives through Timber at error level.
 */
package app.checkout.payment

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object LogThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) { Timber.e(t) }
}
