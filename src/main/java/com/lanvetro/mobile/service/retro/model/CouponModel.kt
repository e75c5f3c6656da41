package com.lanvetro.mobile.service.retro.model

import android.text.Spanned
import app.common.ViewHelpers

class CouponModel(
        val code: String,
        private var calloutMessage: String?) {

    /**
     * A null message gives empty text after HTML parsing.
     */
    fun getCalloutMessage(): Spanned = ViewHelpers.fromHtml(calloutMessage ?: "")
    /**
     * Returns the stored value as is, possibly null, without HTML parsing.
     */
    fun getRawCalloutMessage(): String? = calloutMessage
}
