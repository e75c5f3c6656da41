package app.retry

import com.lanvetro.app.LanvetroApp
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun c1.d.a_2.subscribeAndObserve(): c1.d.a_2 {
    return this.x(Schedulers.b())
        .o(AndroidSchedulers.mainThread())
        .s(AuthRetryHandler(LanvetroApp.instance, true))
}

/**
 * Results come back on the Android main thread, and errors pass through AuthRetryHandler.
 */
fun <T : Any> Single<T>.subscribeAndObserve(): Single<T> {
    return this.subscribeOn(Schedulers.b())
        .observeOn(AndroidSchedulers.mainThread())
        .D(AuthRetryHandler(LanvetroApp.instance, true))
}
