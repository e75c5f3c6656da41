/*
 * The onErrorResumeNext handler for RemoveBasketItem. A 404 from the remove call is recovered by
 * sending the held basket to replaceBasketContents; MatchingItemFinder then removes the item from
 * the basket that comes back.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.basket.Basket
import retrofit2.HttpException
import java.net.HttpURLConnection

class RemoveItemFallback(val removeBasketItem: RemoveBasketItem, private val basket: Basket) : Function<Throwable, SingleSource<out Basket>> {

  override fun apply(error: Throwable): SingleSource<out Basket> {
    return if (error is HttpException && error.code() == HttpURLConnection.HTTP_NOT_FOUND) {
      // On 404, replace the basket and continue with the matching item
      val f = removeBasketItem.facade
      val ctx = removeBasketItem.context
      f.replaceBasketContents(ctx, basket)
        .flatMap(MatchingItemFinder(this))
    } else {
      // Every other failure, such as a network error or a 500 status, ends the stream with the
      // original error.
      Single.error(error)
    }
  }
}
