/*
 * Per-category model built from one VeldeNixCategory: skus and rect are computed once at
 * construction, name falls back to an empty string, and productSearchResult starts null until
 * assigned.
 */
package com.lanvetro.mobile.service.retro.model.visual_search

import com.lanvetro.mobile.service.retro.model.results.ProductSearchResult
import java.io.Serializable

class VeldeNixPLPModel(
    veldeNixCategory: VeldeNixCategory,
    val imageUri: String
) : Serializable {

    val skus: List<String> = veldeNixCategory.getSkus()
    val rect: Rect = veldeNixCategory.getRect()
    var name: String = veldeNixCategory.name ?: ""
    var productSearchResult: ProductSearchResult? = null

    class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) : Serializable
}
