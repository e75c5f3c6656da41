/*
 * An RxJava Function for a flatMap on an existing basket. It checks the bag and per-item quantity
 * limits first, and only then requests that the items be added.
 */
package com.lanvetro.mobile.service.retro

import android.content.Context
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Adds the items to the basket once the bag and per-item limits allow it.
 */
class BasketCreateStep(
  private val facade: EvtelorFacade,
  private val context: Context,
  private val productItems: ArrayList<ProductItem>,
  private val customerId: String
) : Function<Basket, SingleSource<out Basket>> {

  override fun apply(basket: Basket): SingleSource<out Basket> {
    // A non-null result means a limit is broken.
    val error = facade.validateBasketQuantities(context, basket, productItems)
    // An error fails the chain before any add request is sent. Otherwise the add request's Single
    // yields the updated basket.
    return if (error != null) Single.error(error) else facade.service.addItemsToBasket(basket.basket_id, productItems)
  }
}
