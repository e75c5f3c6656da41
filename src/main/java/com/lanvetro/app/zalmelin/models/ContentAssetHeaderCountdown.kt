/*
 * A Gson-mapped, Serializable set of countdown settings that can travel inside a live text banner
 * asset. Its four getters turn the CMS colour strings into colours through parseColorOr, each with
 * its own resource to fall back on. The start and end dates stay as raw strings here.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import app.common.parseColorOr
import com.google.gson.annotations.SerializedName
import com.lanvetro.coast.R
import java.io.Serializable

/** A countdown shown above a banner, on one line (label and time) or two (body text, then the time). */
data class ContentAssetHeaderCountdown(
    @SerializedName("lineCount") val lineCount: Int?,
    @SerializedName("bodyText") val bodyText: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("backgroundColour") val backgroundColour: String?,
    @SerializedName("bodyTextColour") val bodyTextColour: String?,
    @SerializedName("countDownNumbersColour") val countDownNumbersColour: String?,
    @SerializedName("countDownLabelsColour") val countDownLabelsColour: String?
) : Serializable {
    /**
     * The background alone falls back to R.color.defaultBackground.
     */
    fun getBackgroundColour(context: Context) = parseColorOr(backgroundColour, R.color.defaultBackground, context)

    /**
     * This getter and the two number and label getters below all fall back to R.color.text.
     */
    fun getBodyTextColor(context: Context) = parseColorOr(bodyTextColour, R.color.text, context)

    fun getCountDownNumbersColour(context: Context) = parseColorOr(countDownNumbersColour, R.color.text, context)

    fun getCountDownLabelsColour(context: Context) = parseColorOr(countDownLabelsColour, R.color.text, context)
}
