/*
 * Logs errors from the search stream through Timber; one shared instance serves as the error
 * handler for the address search subscription.
 */
package com.lanvetro.app.checkout.address

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class SearchErrorLogger<T> : Consumer<Throwable> {
    companion object {
        @JvmStatic
        val instance: SearchErrorLogger<*> = SearchErrorLogger<Any>()
    }

    override fun accept(t: Throwable) {
        Timber.e("Error searching: %s", t.toString())
    }
}
