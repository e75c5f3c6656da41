/*
 * Holds a coupon code and four interaction hints that Gson reads from the JSON keys of the same
 * names.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null, and callers must
 * check each one before use.
 */
data class ContentAssetChristmasCodeReveal(@SerializedName("couponCode") val couponCode: String?,
                                           @SerializedName("interactionHint1") val interactionHint1: String?,
                                           @SerializedName("interactionHint2") val interactionHint2: String?,
                                           @SerializedName("interactionHint3") val interactionHint3: String?,
                                           @SerializedName("interactionHint4") val interactionHint4: String?)
