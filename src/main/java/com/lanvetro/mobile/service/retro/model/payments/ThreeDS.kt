package com.lanvetro.mobile.service.retro.model.payments

import com.google.gson.Gson
import java.io.Serializable

/**
 * The 3-D Secure challenge a card gateway asked for.
 */
sealed class ThreeDS : Serializable {

    abstract fun toMap(): Map<String, String>

    class WorldPayThreeDS(val issuerUrl: String = "", val paRequest: String = "", val md: String = "") : ThreeDS() {
        override fun toMap() = mapOf("issuerUrl" to issuerUrl, "paRequest" to paRequest, "md" to md)

        companion object {
            /** The challenge from the authorisation status message (its JSON). */
            @JvmStatic
            fun convert(message: String?): WorldPayThreeDS = Gson().fromJson(message, WorldPayThreeDS::class.java) ?: WorldPayThreeDS()
        }
    }

    class AdyenThreeDS(val issuerUrl: String = "", val paRequest: String = "", val md: String = "") : ThreeDS() {
        override fun toMap() = mapOf("issuerUrl" to issuerUrl, "paRequest" to paRequest, "md" to md)

        companion object {
            /** The challenge from the authorisation status message (its JSON). */
            @JvmStatic
            fun convert(message: String?): AdyenThreeDS = Gson().fromJson(message, AdyenThreeDS::class.java) ?: AdyenThreeDS()
        }
    }
}
