package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * A merchant id to use instead of the default one for a payment method.
 */
class MIDOverride(val method: String? = null, val mid: String? = null) : Serializable
