package com.lanvetro.mobile.service.retro.model.payload

import com.lanvetro.app.LanvetroApp
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.OrderAddress

/**
 * Starts a PayPal payment for an order: its amount (decimal text), currency and billing address.
 */
class PaypalSetupBody(val order_no: String, val amount: String, val currency: String?, val billing_address: OrderAddress?) {
    val redirect_urls = RedirectUrls()

    /** Where PayPal sends the shopper back; the PayPal web view stops at these addresses of the app's own scheme. */
    class RedirectUrls {
        val return_url: String = LanvetroApp.instance.getString(R.string.scheme) + "://paypal/return"
        val cancel_url: String = LanvetroApp.instance.getString(R.string.scheme) + "://paypal/cancel"
    }
}
