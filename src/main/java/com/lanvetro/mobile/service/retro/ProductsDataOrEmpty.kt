/*
 * A map step that unwraps Products.data and gives an empty list when data is null, because RxJava
 * 2 rejects null emissions.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.Products

object ProductsDataOrEmpty : Function<Products, List<PDPProduct>> {

  override fun apply(products: Products): List<PDPProduct> {
    return products.data ?: emptyList()
  }
}
