/*
 * Gives Completable and Single the same chain. The work runs on the io scheduler, results arrive
 * on the main thread, and errors go through retryWhen to an AuthRetryHandler built from the app
 * instance. A resubscription it triggers runs the upstream again on io.
 */
package app.retry

import com.lanvetro.app.LanvetroApp
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun io.reactivex.Completable.subscribeAndObserve(): io.reactivex.Completable {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(AuthRetryHandler(LanvetroApp.instance, true))
}

fun <T : Any> Single<T>.subscribeAndObserve(): Single<T> {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(AuthRetryHandler(LanvetroApp.instance, true))
}
