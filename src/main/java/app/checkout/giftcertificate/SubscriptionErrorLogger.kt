/*
 * RxJava error consumer that logs each throwable through Timber; used here for the basket
 * subscription.
 */
package app.checkout.giftcertificate

import io.reactivex.functions.Consumer
import timber.log.Timber

object SubscriptionErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        Timber.e(t)
    }
}
