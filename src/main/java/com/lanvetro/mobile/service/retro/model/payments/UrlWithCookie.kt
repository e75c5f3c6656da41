package com.lanvetro.mobile.service.retro.model.payments

/**
 * A 3-D Secure page and the cookie to open it with.
 */
class UrlWithCookie(var url: String? = null, var cookie: String? = null)
