/*
 * Fetches a customer's order list and single orders from the facade, keyed by the stored customer
 * id.
 */
package app.orders

import app.core.AppPrefs
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.lanvetro.mobile.service.retro.model.order.Order
import io.reactivex.Single

internal class OrderRepo(private val prefs: AppPrefs, private val api: EvtelorFacade) {

    fun getOrders(): Single<Array<OrderListItem>> {
        // A missing customer id is sent as an empty string, not rejected here.
        return api.getCustomerOrders(prefs.customerId.orEmpty())
    }

    fun getOrderDetails(orderNo: String): Single<Order> {
        return api.getOrderWithTracking(prefs.customerId.orEmpty(), orderNo)
    }
}
