package com.lanvetro.mobile.service.retro.model.payload

import com.lanvetro.mobile.service.retro.model.Customer

/**
 * A new account: its password and the customer's details.
 */
class RegisterBody(val password: String, val customer: Customer)
