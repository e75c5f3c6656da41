package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * The basket's shipment: where and how it is delivered.
 */
class Shipment : Serializable {
    @JvmField
    var shipment_id: String = "me"
    var c_dpdDeliveryDate: String? = null
    var shipping_address: OrderAddress? = null
    var shipping_method: ShippingMethod? = null
}
