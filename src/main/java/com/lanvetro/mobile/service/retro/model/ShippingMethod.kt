package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * A delivery method offered for the shipment.
 */
class ShippingMethod(var id: String = "") : Serializable {
    var name: String? = null
    var description: String? = null
    var price: Double = 0.0
    var c_isPrecise: Boolean = false
    var c_isClickAndCollect: Boolean = false
    /** The click & collect carrier (e.g. "Inpost"). */
    @SerializedName("c_supplier")
    var supplier: String? = null
    /** Free for Premier (the delivery subscription) customers. */
    @SerializedName("c_isPremier")
    var isPremier: Boolean = false
    /** The days a precise (DPD) method can deliver on, set by the delivery step after loading them. */
    @JvmField
    var datesForPreciseDelivery: List<Date> = emptyList()

    fun isPrecise(): Boolean = c_isPrecise

    fun isClickAndCollection(): Boolean = c_isClickAndCollect

    val typeOfDelivery: TypeOfDelivery
        get() = if (isClickAndCollection()) TypeOfDelivery.CLICK_AND_COLLECT else TypeOfDelivery.NORMAL_DELIVERY

    enum class TypeOfDelivery { NORMAL_DELIVERY, CLICK_AND_COLLECT }
}
