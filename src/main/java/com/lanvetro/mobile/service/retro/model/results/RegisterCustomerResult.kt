/*
 * Registration response: the new customer's ids, e-mail and login, on top of ApiResult's fields.
 */
package com.lanvetro.mobile.service.retro.model.results

/**
 * The account just registered.
 */
class RegisterCustomerResult : ApiResult() {
    var customer_id: String? = null
    var customer_no: String? = null
    var email: String? = null
    var login: String? = null
}
