package com.lanvetro.mobile.service.retro.model.payments

/**
 * The e-mail set as the basket's customer.
 */
class BasketEmail {
    var email: String? = null
}
