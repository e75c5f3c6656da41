package app.shop.nav.pdp

import q.r.w

/**
 * Each value passed to n0, null included, goes straight to callback.
 */
class LambdaObserver(
    val callback: (t: Any?) -> Unit
) : w<Any> {

    override fun n0(t: Any?) {
        callback(t)
    }
}
