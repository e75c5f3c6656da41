package com.lanvetro.mobile.service.retro.model.payload

/**
 * Starts a PayPal payment for a basket.
 */
class PaypalSetupBody(var basket_id: String? = null, var return_url: String? = null, var cancel_url: String? = null)
