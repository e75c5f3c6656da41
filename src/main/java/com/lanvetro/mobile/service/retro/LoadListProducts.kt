/*
 * A flatMap step that can add product details to a customer product list. When loadProducts is
 * false, the list passes through unchanged. Otherwise the items' masterIds are fetched through
 * BasketRepository, and WishListProductAttacher merges the results.
 */
package com.lanvetro.mobile.service.retro

import app.basket.sync.BasketRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.lanvetro.app.LanvetroApp
import com.lanvetro.mobile.service.retro.model.CustomerProductList

class LoadListProducts(
  private val loadProducts: Boolean
) : Function<CustomerProductList, SingleSource<out CustomerProductList>> {

  override fun apply(customerProductList: CustomerProductList): SingleSource<out CustomerProductList> {
    if (!loadProducts) return Single.just(customerProductList)
    val items = customerProductList.customer_product_list_items
    // The ids keep the items' order, and a masterId shared by several items appears once for each
    // of them.
    val productIds = items.map { it.masterId }
    return BasketRepository.fetchProductsByIds(LanvetroApp.instance, productIds)
      .map(WishListProductAttacher(customerProductList))
  }
}
