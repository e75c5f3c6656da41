package com.lanvetro.mobile.service.retro

import app.cart.temporal.TemporalIdStore
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import io.reactivex.functions.Consumer

/**
 * Keeps the updated wish list as the current one.
 */
object ProductListStep : Consumer<CustomerProductList> {

  override fun accept(list: CustomerProductList) {
    TemporalIdStore.setProductList(list)
  }
}
