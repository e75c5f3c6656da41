package com.lanvetro.mobile.service.retro

import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Keeps the basket recovered from an order as the shopper's basket.
 */
object RecoveredBagHandler : Function<Basket, CompletableSource> {

  override fun apply(basket: Basket): CompletableSource {
    SecurePrefs.getOrCreate(LanvetroApp.instance).saveBasket(basket)
    return Completable.complete()
  }
}
