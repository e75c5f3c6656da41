/*
 * A flatMap step that either sends the list through the loader returned by
 * BasketRepository.wishlistStockLoader(context), called on each apply, or re-emits the same list
 * at once when refresh is false.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import app.basket.sync.BasketRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.CustomerProductList

class OptionalListRefresher(
  private val refresh: Boolean,
  private val context: Context
) : Function<CustomerProductList, SingleSource<out CustomerProductList>> {

  @Throws(Exception::class)
  override fun apply(productList: CustomerProductList): SingleSource<out CustomerProductList> {
    if (refresh) return BasketRepository.wishlistStockLoader(context).apply(productList)
    return Single.just(productList)
  }
}
