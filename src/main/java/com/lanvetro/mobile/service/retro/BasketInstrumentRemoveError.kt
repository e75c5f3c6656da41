package com.lanvetro.mobile.service.retro

import android.content.Context
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.model.basket.Basket
import io.reactivex.functions.Consumer

/**
 * Logs when the payment instrument is still on the basket after its removal.
 */
class BasketInstrumentRemoveError(private val context: Context, private val instrumentId: String) : Consumer<Basket> {

  override fun accept(basket: Basket) {
    if (basket.payment_instruments?.any { it.payment_instrument_id == instrumentId } == true) {
      Analytics.createInstance(context.applicationContext).logMessage("Payment instrument  is still on the basket")
    }
  }
}
