package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * An order's delivery summary.
 */
class BasicDelivery : Serializable {
    var method: String? = null
    var address: OrderAddress? = null
}
