package com.lanvetro.mobile.service.retro

import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.lanvetro.mobile.service.retro.model.results.CustomerOrdersListResult
import io.reactivex.functions.Function

/**
 * The orders of the result, none when it lists none.
 */
object CustomerOrdersMapper : Function<CustomerOrdersListResult, Array<OrderListItem>> {

  override fun apply(result: CustomerOrdersListResult): Array<OrderListItem> = result.orders ?: emptyArray()
}
