/*
 * Wraps the applicable shipping methods, derives a default method id from them, and reports
 * whether any of them is precise.
 */
package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.google.gson.annotations.SerializedName

class ShippingMethodResult : ApiResult() {
    @SerializedName("applicable_shipping_methods")
    var applicableShippingMethods: ArrayList<ShippingMethod> = ArrayList()

    // Falls back to the first applicable method when no default is given
    @SerializedName("default_shipping_method_id")
    val defaultShippingMethodId: String? = null
    get() {
        // Evaluated on every read, so with no stored id and an empty list the result is null.
        return field ?: applicableShippingMethods.firstOrNull()?.id
    }

    /**
     * False when the list is empty.
     */
    fun hasPrecise() : Boolean = applicableShippingMethods.any {
        it.isPrecise()
    }
}
