/*
 * Ignores the basket it receives and returns the completable fixed at construction, so a basket
 * stream can continue into that completable.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.basket.Basket

class EvtelorFacadeThenCompletable(private val completable: Completable) : Function<Basket, CompletableSource> {
    override fun apply(it: Basket): CompletableSource {
        return completable
    }
}
