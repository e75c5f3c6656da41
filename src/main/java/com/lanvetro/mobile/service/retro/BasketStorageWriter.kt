/*
 * An RxJava consumer that keeps only the context; it looks up the prefs instance with getOrCreate
 * on every accept call rather than storing it.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.functions.Consumer
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * Saves the basket in the secure prefs.
 */
class BasketStorageWriter(private val context: Context) : Consumer<Basket> {

  public override fun accept(basket: Basket) {
    SecurePrefs.getOrCreate(context).saveBasket(basket)
  }
}
