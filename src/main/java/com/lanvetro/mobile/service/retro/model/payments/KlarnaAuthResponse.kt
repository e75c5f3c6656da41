package com.lanvetro.mobile.service.retro.model.payments

/**
 * The backend's answer to a Klarna authorisation: the order it created.
 */
class KlarnaAuthResponse(var status: String? = null, var order_no: String? = null, var apToken: String = "")
