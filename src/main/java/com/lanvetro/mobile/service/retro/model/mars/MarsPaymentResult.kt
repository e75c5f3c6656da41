/*
 * Gson-mapped payment result with a required action, an optional redirect URL, the
 * checkoutPaymentsAction JSON kept unparsed as a JsonObject in action3ds, and an optional
 * description.
 */
package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MarsPaymentResult(
    @SerializedName("action") val action: String,
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("checkoutPaymentsAction") val action3ds: JsonObject?,
    @SerializedName("description") val description: String?
) {
    /**
     * String values for action, covering success, refusal, error and the 3DS fingerprint,
     * challenge and redirect cases.
     */
    companion object {
        const val SUCCESS = "PAYMENT_SUCCESSFUL"
        const val REFUSED = "PAYMENT_REFUSED"
        const val ERROR = "PAYMENT_ERROR"
        const val FINGERPRINT_3DS2 = "3DS2_FINGERPRINT"
        const val CHALLENGE_3DS2 = "3DS2_CHALLENGE"
        const val REDIRECT_3DS1 = "3DS1_REDIRECT"
        const val REDIRECT_3DS = "3DS_REDIRECT"
    }
}
