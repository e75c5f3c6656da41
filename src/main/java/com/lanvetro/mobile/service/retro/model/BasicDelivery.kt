package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * An order's delivery summary: the method and where it goes.
 */
class BasicDelivery : Serializable {
    var method: String? = null
    var delivery_address: DeliveryAddress? = null

    /** The recipient and address lines as the order details show them. */
    class DeliveryAddress(
        var name: String? = null,
        var address: String? = null,
        var city: String? = null,
        var postal_code: String? = null
    ) : Serializable
}
