package com.lanvetro.mobile.service.retro.model.results

import java.io.Serializable

/**
 * Base of the API's documents: each carries its `_type` and the API version `_v`.
 */
open class ApiResult : Serializable {
    @JvmField
    var _type: String? = null
    var _v: String? = null
}
