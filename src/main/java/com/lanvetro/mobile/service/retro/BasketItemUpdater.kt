/*
 * An RxJava Function that turns a fetched basket into the request replacing one of its items. That
 * request is keyed by the basket's id and itemId.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * Replaces one item of the basket (its quantity or variant).
 */
class BasketItemUpdater(
  private val facade: EvtelorFacade,
  private val productItem: ProductItem,
  private val context: Context,
  private val itemId: String,
  private val customerId: String?
) : Function<Basket, SingleSource<out Response<Basket>>> {

  /**
   * This result is the raw Response, which is the input type that BasketUpdateResultMapper takes.
   * Unlike BasketCreateStep, no quantity limits are checked here.
   */
  override fun apply(basket: Basket): SingleSource<out Response<Basket>> =
    facade.service.updateItemInBasket(basket.basket_id, itemId, productItem)
}
