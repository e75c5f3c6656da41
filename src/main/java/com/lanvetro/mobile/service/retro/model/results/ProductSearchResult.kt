/*
 * Holds one serializable product search response built on ApiResult: counts and paging fields, the
 * hits, and the refinements and sorting options.
 */
package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only hits and sortingOptions have no defaults, so building one in code needs both;
 * sortingOptions is filled from the JSON key sorting_options.
 */
data class ProductSearchResult(
        var count: Int = 0,
        var hits: ArrayList<ProductSearchHit>?,
        var next: String? = null,
        var name: String? = null,
        var previous: String? = null,
        var query: String? = null,
        var start: Int = 0,
        var total: Int = 0,
        var refinements: ArrayList<PDPProduct.Refinement>? = null,
        @SerializedName("sorting_options")
        var sortingOptions: ArrayList<PDPProduct.SortingOptions>
) : ApiResult(), Serializable
