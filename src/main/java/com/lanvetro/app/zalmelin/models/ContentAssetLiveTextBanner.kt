/*
 * A Gson-mapped banner of up to four separately nullable LiveTextLine entries, an optional
 * navigation target and an optional ContentAssetHeaderCountdown. The use_secondary_font flag is
 * passed into each line's setTextSizeAndFont to choose the font.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/** Up to four live text lines (optionally flashing) with an optional header countdown and a link. */
data class ContentAssetLiveTextBanner(
    @SerializedName("line0") val liveTextLine0: LiveTextLine?,
    @SerializedName("line1") val liveTextLine1: LiveTextLine?,
    @SerializedName("line2") val liveTextLine2: LiveTextLine?,
    @SerializedName("line3") val liveTextLine3: LiveTextLine?,
    @SerializedName("navigation") val navigation: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("use_secondary_font") val useSecondaryFont: Boolean?,
    @SerializedName("headerCountdown") val headerCountdown: ContentAssetHeaderCountdown?
) : ContentAsset() {
    /**
     * No default background colour resource.
     */
    override fun getDefaultBackgroundColorId(): Int? = null
    /**
     * Zero, so the banner gets no default vertical padding.
     */
    override fun getDefaultVerticalPadding(): Int = 0
}
