/*
 * Marks all given ids as removed in TemporalIdStore whenever it receives a subscription's
 * Disposable, and ignores the Disposable itself.
 */
package com.lanvetro.mobile.service.retro

import app.cart.temporal.TemporalIdStore
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class EvtelorFacadeMarkRemovedOnSubscribe(private val items: List<String>) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        TemporalIdStore.markAllRemoved(items)
    }
}
