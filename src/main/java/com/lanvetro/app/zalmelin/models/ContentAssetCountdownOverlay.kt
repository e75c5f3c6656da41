/*
 * Countdown overlay settings read by Gson: colours for the digits, the labels and the date
 * background, start and end date strings, and a horizontal and vertical position given as
 * percentages.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import app.common.parseColorOr
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName

data class ContentAssetCountdownOverlay(
        @SerializedName("countDownNumbersColour") val countDownNumbersColour: String?,
        @SerializedName("countDownLabelsColour") val countDownLabelsColour: String?,
        @SerializedName("startDate") val startDate: String = "",
        @SerializedName("endDate") val endDate: String = "",
        @SerializedName("horizontalPercent") val horizontalPercent: Int = 50,
        @SerializedName("verticalPercent") val verticalPercent: Int = 50,
        @SerializedName("dateBackgroundColor") val dateBackgroundColor: String?
) {
    /**
     * Each colour getter passes its stored string, a fallback colour resource and the context to
     * parseColorOr; the labels and numbers getters share the same fallback resource.
     */
    fun getDateBackgroundColour(context: Context) = parseColorOr(dateBackgroundColor, R.color.defaultBackground, context)

    fun getCountDownLabelsColour(context: Context) = parseColorOr(countDownLabelsColour, R.color.text, context)

    fun getCountDownNumbersColour(context: Context) = parseColorOr(countDownNumbersColour, R.color.text, context)
}
