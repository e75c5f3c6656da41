/*
 * RxJava error consumer that logs each received throwable through Timber.
 */
package app.checkout.giftcertificate

import io.reactivex.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        Timber.e(t)
    }
}
