/*
 * Holds one banner content asset as Gson reads it from JSON, with each property bound to its key
 * through @SerializedName. It fits into ContentAsset by giving no default background colour and
 * zero vertical padding. Its colour strings are turned into colour ints through parseColor.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context
import app.common.parseColorOr
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName

/**
 * Alignment fields hold strings such as LEFT, and colour fields hold hex strings such as #000000,
 * as their Kotlin defaults show.
 */
data class ContentAssetUltimateBanner (
    @SerializedName("image")
    val imageUrl: String? = "",
    @SerializedName("image_relative_url")
    val imageUrlRelative: String? = "",
    @SerializedName("image_width")
    var imageWidth: Int? = 0,
    @SerializedName("image_height")
    var imageHeight: Int? = 0,
    @SerializedName("navigation")
    val navigation: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("headerCountdown")
    val headerCountdown: ContentAssetHeaderCountdown?,
    @SerializedName("overlayCountdown")
    val overlayCountdown: ContentAssetCountdownOverlay?,
    @SerializedName("liveHeader")
    val liveHeader: ContentAssetLiveHeader?,
    @SerializedName("liveText")
    val liveText: ContentAssetLiveTextBanner?,
    @SerializedName("live_text_alignment")
    val liveTextAlignment: String? = "LEFT",
    @SerializedName("live_text_horizontalPercent")
    val liveTextHorizontalOffset: Int? = 0,
    @SerializedName("live_text_verticalPercent")
    val liveTextVerticalOffset: Int? = 0,
    @SerializedName("upto_text")
    val uptoText: String?,
    @SerializedName("upto_text_colour")
    val uptoTextColour: String? = "#000000",
    @SerializedName("upto_alignment")
    val uptoAlignment: String? = "LEFT",
    @SerializedName("caveat_text")
    val caveatText: String?,
    @SerializedName("caveat_text_colour")
    val caveatTextColour: String? = "#000000",
    @SerializedName("caveat_alignment")
    val caveatAlignment: String? = "LEFT",
    @SerializedName("action")
    val action: Action?

) : ContentAsset(){

    // Returning null means ContentAsset callers get no default background colour resource for this
    // banner.
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 0

    // Hands colorString to parseColorOr with R.color.text as the resource to fall back on and the
    // context used to resolve it.
    fun parseColor(context: Context, colorString: String?): Int? {
        return parseColorOr(colorString, R.color.text, context)
    }
}
