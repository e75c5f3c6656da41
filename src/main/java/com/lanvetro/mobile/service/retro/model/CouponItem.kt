/*
 * Holds a coupon code with its status and validity, and turns the status into a user-facing
 * message. getMessageForCouponApplied maps groups of statusCode values onto string resources and
 * formats the code into some of them. isDisabled treats a coupon as usable only when it is valid
 * and its status is applied.
 */
package com.lanvetro.mobile.service.retro.model

import android.content.Context
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CouponItem(code: String) : Serializable {
    @SerializedName("status_code")
    var statusCode: String? = null
    @SerializedName("valid")
    var valid: Boolean? = null
    @SerializedName("code")
    var code: String = code
    @SerializedName("coupon_item_id")
    var couponItemId: String = ""

    /**
     * Each listed status returns its resource text, passed through String.format with code where
     * the branch does so; for example, status "adhoc" with code SAVE10 returns the applied text
     * formatted with SAVE10.
     */
    fun getMessageForCouponApplied(context: Context): String {
        statusCode?.let {
            when (it) {
                "applied", "adhoc" ->
                    return String.format(context.getString(APPLIED), code)
                "coupon_already_in_basket" ->
                    return String.format(context.getString(COUPON_CODE_ALREADY_IN_BASKET), code)
                "no_active_promotion", "coupon_code_unknown" ->
                    return context.getString(COUPON_CODE_UNKNOWN)
                "coupon_disabled", "timeframe_redemption_limit_exceeded", "redemption_limit_exceeded", "no_applicable_promotion", "customer_redemption_limit_exceeded" ->
                    return String.format(context.getString(COUPON_DISABLED), code)
                "coupon_code_already_in_basket" ->
                    return String.format(context.getString(COUPON_CODE_ALREADY_IN_BASKET), code)
                "coupon_code_already_redeemed" ->
                    return context.getString(COUPON_ALREADY_IN_BASKET)
            }
        }
        // Reached for a null statusCode or any status not listed above.
        return ""
    }

    /**
     * A coupon is disabled unless valid is exactly true and statusCode is "applied". A null valid,
     * or status "adhoc", therefore counts as disabled, even though the message branch treats
     * "adhoc" like "applied".
     */
    fun isDisabled(): Boolean = valid != true || statusCode != "applied"

    companion object {
        /**
         * Reference Strings from XML
         */
        private val TIMEFRAME_REDEMPTION_LIMIT_EXCEEDED = R.string.coupon_disabled
        private val COUPON_CODE_ALREADY_IN_BASKET = R.string.coupon_code_already_in_basket_s
        private val COUPON_ALREADY_IN_BASKET = R.string.coupon_already_in_basket
        private val APPLIED = R.string.coupon_applied
        private val REDEMPTION_LIMIT_EXCEEDED = R.string.coupon_disabled
        private val CUSTOMER_REDEMPTION_LIMIT_EXCEEDED = R.string.coupon_disabled
        private val NO_APPLICABLE_PROMOTION = R.string.coupon_disabled
        private val COUPON_DISABLED = R.string.coupon_disabled
        private val COUPON_CODE_UNKNOWN = R.string.coupon_code_unknown
        private val NO_ACTIVE_PROMOTION = R.string.coupon_code_unknown
    }
}
