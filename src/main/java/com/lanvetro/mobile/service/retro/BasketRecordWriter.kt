/*
 * A consumer for a basket stream: each emitted basket goes unchanged to
 * SecurePrefs.getOrCreate(context).saveBasket, and nothing is returned downstream.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.functions.Consumer
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket

class BasketRecordWriter(private val context: Context) : Consumer<Basket> {

  override fun accept(basketSaved: Basket) {
    SecurePrefs.getOrCreate(context).saveBasket(basketSaved)
  }
}
