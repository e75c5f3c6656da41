package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * A payment method offered at checkout.
 */
class PaymentOption(val method: String = "", val enabled: Boolean = false) : Serializable
