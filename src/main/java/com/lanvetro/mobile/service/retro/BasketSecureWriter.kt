package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.functions.Consumer
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * Acts to save as a basket, storing securely to persistent storage.
 */
class BasketSecureWriter(private val context: Context) : Consumer<Basket> {

  /**
   * Persists each emitted basket to secure prefs, replacing the previously saved one.
   */
  public override fun accept(basket: Basket) {
    SecurePrefs.getOrCreate(context).saveBasket(basket)
  }
}
