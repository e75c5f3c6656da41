package app.shop.nav.pdp

import androidx.lifecycle.Observer

/**
 * Each value passed to onChanged, null included, goes straight to callback.
 */
class LambdaObserver(
    val callback: (t: Any?) -> Unit
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        callback(t)
    }
}
