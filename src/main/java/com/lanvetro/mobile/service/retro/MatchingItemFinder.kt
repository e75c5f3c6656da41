/*
 * Used by RemoveItemFallback after a 404. In the basket returned by replaceBasketContents, it
 * finds the item being removed by product_id and removes that line.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.basket.Basket

class MatchingItemFinder(private val fallback: RemoveItemFallback) : Function<Basket, SingleSource<out Basket>> {

  override fun apply(basket: Basket): SingleSource<out Basket> {
    val f = fallback.removeBasketItem.facade
    val ctx = fallback.removeBasketItem.context

    // find takes the first line with that product_id. A null product_items list also gives null.
    val productItem = basket.product_items?.find { it.product_id == fallback.removeBasketItem.item?.product_id }
    // The match is passed to removeItemFromBasket as-is, even when null.
    return f.removeItemFromBasket(ctx, productItem)
  }
}
