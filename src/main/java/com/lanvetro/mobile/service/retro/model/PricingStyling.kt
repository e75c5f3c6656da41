package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * How prices are shown ("percentage_off" in [priceOverride] shows the saving as a percentage).
 */
class PricingStyling(@SerializedName("price_override") val priceOverride: String? = null) : Serializable
