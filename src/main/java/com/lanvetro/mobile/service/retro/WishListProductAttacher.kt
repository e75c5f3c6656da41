/*
 * A map step that attaches fetched product details to a customer product list, then keeps only the
 * items that received a product.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class WishListProductAttacher(
  private val customerProductList: CustomerProductList
) : Function<ArrayList<PDPProduct>, CustomerProductList> {

  override fun apply(products: ArrayList<PDPProduct>): CustomerProductList {
    val productList = customerProductList
    val items = productList.customer_product_list_items
    val itemsWithProduct = items.map { item ->
      val pdpProduct = products.find { it.id == item.masterId }
      // An item with no matching id gets null, which overwrites any product it held before.
      item.product = pdpProduct
      return@map item
    }

    // Items whose product was not returned are removed; for example, 3 items with 2 matches leave
    // 2.
    val filteredItems = itemsWithProduct.filter { it.product != null }
    productList.customer_product_list_items = filteredItems
    return productList
  }
}
