package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * A delivery method offered for the shipment.
 */
class ShippingMethod(var id: String = "") : Serializable {
    var name: String? = null
    var description: String? = null
    var price: Double = 0.0
    var c_isPrecise: Boolean = false
    var c_isClickAndCollect: Boolean = false

    fun isPrecise(): Boolean = c_isPrecise

    fun isClickAndCollection(): Boolean = c_isClickAndCollect

    val typeOfDelivery: TypeOfDelivery
        get() = if (isClickAndCollection()) TypeOfDelivery.CLICK_AND_COLLECT else TypeOfDelivery.NORMAL_DELIVERY

    enum class TypeOfDelivery { NORMAL_DELIVERY, CLICK_AND_COLLECT }
}
