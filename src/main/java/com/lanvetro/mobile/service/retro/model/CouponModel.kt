/*
 * Coupon code with an optional callout, exposed raw or through ViewHelpers.fromHtml, which
 * receives empty text when the callout is null.
 */
package com.lanvetro.mobile.service.retro.model

import android.text.Spanned
import app.common.ViewHelpers

class CouponModel(
        val code: String,
        private var callout: String?) {

    val calloutMessage: Spanned get() = ViewHelpers.fromHtml(callout ?: "")
    val rawCalloutMessage: String? get() = callout
}
