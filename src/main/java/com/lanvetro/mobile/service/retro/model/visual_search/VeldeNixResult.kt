/*
 * Top-level visual search response, mapping the categories array into VeldeNixCategory objects.
 */
package com.lanvetro.mobile.service.retro.model.visual_search

import com.google.gson.annotations.SerializedName

data class VeldeNixResult(
    @SerializedName("product_search_result_categories") val searchResult: List<VeldeNixCategory>
)
