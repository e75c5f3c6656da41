package com.lanvetro.mobile.service.retro.model.results

/**
 * The guest session (its token comes in the response header).
 */
class GuestTokenResult : ApiResult() {
    var customer_id: String? = null
    var auth_type: String? = null
}
