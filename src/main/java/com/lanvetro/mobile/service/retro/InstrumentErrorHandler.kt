/*
 * Side-effect consumer for the basket returned after adding a payment instrument; it only logs to
 * Analytics and never changes or rejects the basket.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import io.reactivex.functions.Consumer

/**
 * Logs when the basket came back without the payment method just added.
 */
class InstrumentErrorHandler(private val context: Context, private val request: BasketPaymentInstrumentRequest) : Consumer<Basket> {

  override fun accept(basket: Basket) {
    // A missing list counts the same as an empty one.
    if (basket.payment_instruments.isNullOrEmpty()) {
      Analytics.createInstance(context.applicationContext).logMessage("Payment instrument was not added to basket " + basket.basket_id)
    }
  }
}
