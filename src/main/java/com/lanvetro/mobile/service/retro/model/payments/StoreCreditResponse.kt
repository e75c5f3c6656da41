package com.lanvetro.mobile.service.retro.model.payments

/**
 * The customer's store credit balance.
 */
class StoreCreditResponse(var balance: Double = 0.0, var currency: String? = null)
