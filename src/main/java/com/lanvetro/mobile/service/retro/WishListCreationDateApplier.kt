package com.lanvetro.mobile.service.retro

import com.lanvetro.mobile.service.retro.model.CustomerProductList
import com.lanvetro.mobile.service.retro.model.CustomerProductListItemResult
import io.reactivex.functions.Function

/**
 * Copies each item's added date onto the list's item of the same id.
 */
class WishListCreationDateApplier(private val list: CustomerProductList) : Function<CustomerProductListItemResult, CustomerProductList> {

  override fun apply(result: CustomerProductListItemResult): CustomerProductList {
    list.customer_product_list_items.forEach { item ->
      result.customerProductListItems.firstOrNull { it.id == item.id }?.let { item.addedAt = it.addedAt }
    }
    return list
  }
}
