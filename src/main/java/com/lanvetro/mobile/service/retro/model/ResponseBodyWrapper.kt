package com.lanvetro.mobile.service.retro.model

import com.lanvetro.mobile.service.retro.model.results.ApiResult

/**
 * The answer to setting the basket's customer e-mail.
 */
class ResponseBodyWrapper : ApiResult() {
    var basket_id: String? = null
    var customer_info: BasketEmailInfo? = null

    class BasketEmailInfo(var email: String? = null) : java.io.Serializable
}
