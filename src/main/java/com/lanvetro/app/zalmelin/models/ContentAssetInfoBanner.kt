/*
 * A Gson-mapped info box asset that has no default background.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import app.common.parseColorOr
import com.google.gson.annotations.SerializedName
import com.lanvetro.coast.R

/** An information box with a title and a body text. */
data class ContentAssetInfoBanner(
    @SerializedName("title") val title: String = "",
    @SerializedName("body") val body: String = "",
    @SerializedName("textColour") val textColourValue: String? = null
) : ContentAsset() {
    /**
     * Null means no default background colour resource.
     */
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 16

    /**
     * The CMS colour string, with R.color.text as the fallback.
     */
    fun getTextColour(context: Context): Int? = parseColorOr(textColourValue, R.color.text, context)
}
