package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * The 3-D Secure challenge a card gateway asked for.
 */
sealed class ThreeDS : Serializable {

    abstract fun toMap(): Map<String, String>

    class WorldPayThreeDS(val issuerUrl: String = "", val paRequest: String = "", val md: String = "") : ThreeDS() {
        override fun toMap() = mapOf("issuerUrl" to issuerUrl, "paRequest" to paRequest, "md" to md)
    }

    class AdyenThreeDS(val issuerUrl: String = "", val paRequest: String = "", val md: String = "") : ThreeDS() {
        override fun toMap() = mapOf("issuerUrl" to issuerUrl, "paRequest" to paRequest, "md" to md)
    }
}
