/*
 * A doOnSuccess consumer for RemoveBasketItem that saves the updated basket through SecurePrefs,
 * using the context held by that RemoveBasketItem.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket

class RemovedItemBasketSaver(private val removeBasketItem: RemoveBasketItem) : Consumer<Basket> {

  override fun accept(basketUpdated: Basket) {
    SecurePrefs.getOrCreate(removeBasketItem.context).saveBasket(basketUpdated)
  }
}
