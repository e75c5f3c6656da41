package com.lanvetro.mobile.service.retro

import app.cart.temporal.TemporalIdStore
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Marks the product as added to the wish list as soon as the request starts.
 */
class WishListItemAdder(private val item: CustomerProductListItem) : Consumer<Disposable> {

  override fun accept(disposable: Disposable) {
    TemporalIdStore.markAdded(item.product_id)
  }
}
