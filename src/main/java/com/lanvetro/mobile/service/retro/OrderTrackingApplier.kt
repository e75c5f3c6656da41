/*
 * A map step that sets the emitted tracking info on the held order and returns that same order, so
 * the order is changed in place.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingInfo

class OrderTrackingApplier(val order: Order) : Function<OrderTrackingInfo, Order> {

  public override fun apply(orderTracking: OrderTrackingInfo): Order {
    order.tracking = orderTracking
    return order
  }
}
