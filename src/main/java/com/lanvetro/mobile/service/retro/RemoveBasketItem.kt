package com.lanvetro.mobile.service.retro

import android.content.Context
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem

/**
 * Removes an item via its id.
 */
class RemoveBasketItem
/**
 * Constructs a remove item from the facade and context.
 *
 * @param item The product item to remove.
 * @param facade The facade containing the API reference.
 * @param context The app context under use.
 */
(val facade: EvtelorFacade, val item: ProductItem?, val context: Context) : Function<Basket, SingleSource<out Basket>> {

  // A null item sends a null item_id to the service.
  override fun apply(basket: Basket): SingleSource<out Basket> {
    val service = this.facade.service
    // Saving sits before the error fallback, so only a direct removal is persisted here; the 404
    // fallback result is not saved by this step. The work subscribes on io.reactivex.schedulers.Schedulers.io() and emits
    // on the Android main thread.
    return service.removeItemFromBasket(basket.basket_id, item?.item_id)
      .doOnSuccess(RemovedItemBasketSaver(this))
      .onErrorResumeNext(RemoveItemFallback(this,basket))
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
  }
}
