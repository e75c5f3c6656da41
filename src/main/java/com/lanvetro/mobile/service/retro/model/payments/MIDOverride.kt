package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * A merchant id to use instead of the default one for baskets in a currency.
 */
class MIDOverride(val currency: String? = null, val mid: String? = null) : Serializable
