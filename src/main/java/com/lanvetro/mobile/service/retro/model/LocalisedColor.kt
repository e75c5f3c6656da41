/*
 * Serializable colour entry with a label, a country code and a raw value.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

class LocalisedColor : Serializable {
    var value: String? = null
    /**
     * A null or non-numeric value yields 0.
     */
    val valueInt: Int
        get() = value?.toIntOrNull() ?: 0
    var label: String? = null
    var countryCode: String? = null
}
