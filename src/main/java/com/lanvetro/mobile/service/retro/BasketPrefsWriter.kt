/*
 * An RxJava consumer that passes each basket it receives to saveBasket on the SecurePrefs instance
 * from getOrCreate, using the held context.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.functions.Consumer
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket

class BasketPrefsWriter(private val context: Context) : Consumer<Basket> {

  override fun accept(basket: Basket) {
    SecurePrefs.getOrCreate(context).saveBasket(basket)
  }
}
