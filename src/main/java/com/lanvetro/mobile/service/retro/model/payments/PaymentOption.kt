package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * A payment method offered at checkout.
 */
class PaymentOption(
    val method: String = "",
    val enabled: Boolean = false,
    /** The order totals the method takes, when it has limits. */
    val minimum: Double? = null,
    val maximum: Double? = null
) : Serializable
