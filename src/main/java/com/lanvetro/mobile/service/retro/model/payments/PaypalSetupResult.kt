package com.lanvetro.mobile.service.retro.model.payments

/**
 * Where to send the shopper to approve the PayPal payment.
 */
class PaypalSetupResult(var redirect_url: String? = null, var token: String? = null)
