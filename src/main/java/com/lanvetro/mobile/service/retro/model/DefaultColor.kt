/*
 * Serializable colour record whose valueInt parses value as an integer: "12" gives 12, and null or
 * non-numeric text gives 0.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

class DefaultColor : Serializable {
    var label: String? = null
    var value: String? = null
    var localisedColorList: List<LocalisedColor>? = null

    val valueInt: Int
        get() = value?.toIntOrNull() ?: 0
}
