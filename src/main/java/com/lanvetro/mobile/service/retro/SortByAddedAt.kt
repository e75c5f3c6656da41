/*
 * A map step that sorts the list's items in place by addedAt with AddedAtComparator and returns
 * the same list object.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import java.util.Collections

object SortByAddedAt : Function<CustomerProductList, CustomerProductList> {

  override fun apply(productList: CustomerProductList): CustomerProductList {
    val items = productList.customer_product_list_items
    // A list of zero or one item is already in order, so the sort is skipped. Collections.sort is
    // stable, so items with equal addedAt keep their order.
    if (items.size > 1) Collections.sort(items, AddedAtComparator())
    return productList
  }
}
