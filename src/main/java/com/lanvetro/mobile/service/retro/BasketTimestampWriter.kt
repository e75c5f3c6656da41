/*
 * An RxJava Consumer that stores in AppPrefs the time a basket arrived.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import app.core.AppPrefs
import com.lanvetro.mobile.service.retro.model.basket.Basket
import io.reactivex.functions.Consumer

/**
 * Records when the basket was last fetched.
 */
class BasketTimestampWriter(private val context: Context) : Consumer<Basket> {

  override fun accept(basket: Basket) {
    // The basket's contents are ignored, and only the current wall-clock time in milliseconds is
    // saved.
    AppPrefs.fromContext(context).basketTimestamp = System.currentTimeMillis()
  }
}
