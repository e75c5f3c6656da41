/*
 * Gson result pairing a url with an action code.
 */
package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class PaymentInstructionResult(@SerializedName("url") val url: String, @SerializedName("action") val action: String) {

    companion object {
        const val POST_CC_DETAILS = "POST_CC_DETAILS"
    }

    /**
     * Uppercasing makes this case-insensitive, so "post_cc_details" also matches, and Locale.ROOT
     * avoids locale-specific case rules.
     */
    fun shouldSendCardInstructions(): Boolean = POST_CC_DETAILS == action.uppercase(Locale.ROOT)
}
