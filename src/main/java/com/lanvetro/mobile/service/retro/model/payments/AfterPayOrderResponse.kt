package com.lanvetro.mobile.service.retro.model.payments

/**
 * The backend's answer to an AfterPay/ClearPay authorisation.
 */
class AfterPayOrderResponse(var status: String? = null, var order_no: String? = null, var authorized: Boolean = false)
