package app.shop.nav.pdp

import androidx.lifecycle.Observer

/**
 * Each value passed to n0, null included, goes straight to callback.
 */
class LambdaObserver(
    val callback: (t: Any?) -> Unit
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        callback(t)
    }
}
