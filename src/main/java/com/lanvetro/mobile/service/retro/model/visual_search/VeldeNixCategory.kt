/*
 * Gson-mapped category from a visual search response, holding its matched products and an optional
 * bounding box that getRect turns into a Rect; a missing left or top becomes 0, and a missing
 * right or bottom becomes 1.
 */
package com.lanvetro.mobile.service.retro.model.visual_search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VeldeNixCategory(
    @SerializedName("name") val name: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("search_results") val searchResults: List<VeldeNixProduct>,
    @SerializedName("center") val center: List<String>?,
    @SerializedName("b0") val leftTopCoordinates: List<Float>?,
    @SerializedName("b1") val rightBottomCoordinates: List<Float>?
) : Serializable {

    fun getRect(): VeldeNixPLPModel.Rect {
        // Each coordinate falls back on its own, so b0 = [0.2] gives left 0.2 and top 0.
        val left: Float = leftTopCoordinates?.getOrNull(0) ?: 0f
        val top: Float = leftTopCoordinates?.getOrNull(1) ?: 0f
        val right: Float = rightBottomCoordinates?.getOrNull(0) ?: 1f
        val bottom: Float = rightBottomCoordinates?.getOrNull(1) ?: 1f

        return VeldeNixPLPModel.Rect(left, top, right, bottom)
    }

    fun getSkus() = searchResults.map { it.sku }
}
