/*
 * Holds an attribute's value list and derives from it a preferred orderable value and an ordering
 * that puts a given color first.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * Model, responsible for holding [VariationAttrValue] list and fit to [DefaultColor]
 */
class VariationAttribute : Serializable {

    var _type: String? = null

    var id: String? = null

    var name: String? = null

    var values: ArrayList<VariationAttrValue>? = null

    /**
     * Gives the first orderable value, otherwise the last value, and null when values is null or
     * empty.
     */
    val orderableValueIfPossible: String?
        get() = values
                ?.run { find { it.orderable } }
                ?.let { it.value }
                ?: values
                ?.run { lastOrNull() }
                ?.let { it.value }

    /**
     * Changes values in place by moving the entry matching color to index 0; an unmatched or null
     * color leaves the order as it is.
     */
    fun getValues(color: DefaultColor?): List<VariationAttrValue> {
        values
                ?.find { it.value == color?.value }
                ?.also { attr ->
                    values
                            ?.apply {
                                remove(attr)
                                add(0, attr)
                            }
                }

        return values.orEmpty()
    }
}
