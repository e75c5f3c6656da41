/*
 * An RxJava consumer that sets the basket's currency from CurrencyFormatter for the held context,
 * then saves the basket through SecurePrefs.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.functions.Consumer
import app.common.CurrencyFormatter
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket

class BasketCurrencySaver(private val context: Context) : Consumer<Basket> {

  override fun accept(basket: Basket) {
    // This writes to the caller's basket object itself, before saving, so the saved copy carries
    // the code.
    basket.currency = CurrencyFormatter.getCurrencyCode(context)
    SecurePrefs.getOrCreate(context).saveBasket(basket)
  }
}
