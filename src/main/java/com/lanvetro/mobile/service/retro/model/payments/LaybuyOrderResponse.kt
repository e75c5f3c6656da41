package com.lanvetro.mobile.service.retro.model.payments

/**
 * The backend's answer to a Laybuy authorisation.
 */
class LaybuyOrderResponse(var status: String? = null, var order_no: String? = null, var authorized: Boolean = false)
