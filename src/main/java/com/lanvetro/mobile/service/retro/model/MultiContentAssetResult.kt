/*
 * API result holding an optional array of content asset results, plus count and total, all
 * nullable.
 */
package com.lanvetro.mobile.service.retro.model

import com.lanvetro.mobile.service.retro.model.results.ApiResult

open class MultiContentAssetResult (
    var count: Int? = null,

    var data: Array<ContentAssetResult>? = null,

    var total: Int? = null
): ApiResult()
