package com.lanvetro.app.zalmelin.models

import android.content.Context
import app.common.parseColorOr
import app.home.tabs.ContentAssetCache
import com.google.gson.annotations.SerializedName
import com.lanvetro.coast.R
import java.io.Serializable
import java.text.ParseException
import java.util.Date

/** A text header shown above a banner between its start and end dates (format of ContentAssetCache.dateFormat). */
data class ContentAssetLiveHeader(
    @SerializedName("text") val text: String?,
    @SerializedName("textColor") val textColor: String?,
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("endDate") val endDate: String?
) : Serializable {
    fun getTextColor(context: Context) = parseColorOr(textColor, R.color.text, context)

    fun getBackgroundColor(context: Context) = parseColorOr(backgroundColor, R.color.defaultBackground, context)

    /** True when there is text and now (server-corrected) lies within the dates that are given. */
    fun canDisplayHeader(): Boolean {
        if (text.isNullOrEmpty()) return false
        val now = Date().time - ContentAssetCache.assetTimestamp
        return try {
            val start = startDate?.takeIf { it.isNotEmpty() }?.let { ContentAssetCache.dateFormat.parse(it)?.time }
            val end = endDate?.takeIf { it.isNotEmpty() }?.let { ContentAssetCache.dateFormat.parse(it)?.time }
            (start == null || now >= start) && (end == null || now < end)
        } catch (e: ParseException) {
            false
        }
    }
}
