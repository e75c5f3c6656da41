/*
 * Describes a banner content item parsed from JSON, with keys mapped through Gson's
 * SerializedName; the live text, countdown, code-reveal and step-challenge sections are nullable,
 * and it joins ContentAsset by overriding the two layout defaults.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * The nullable section fields have no default, so Kotlin callers must pass each explicitly; image
 * width and height are var so they can change after construction.
 */
data class ContentAssetBanner(
        @SerializedName("image")
        val imageUrl: String = "",
        @SerializedName("image_relative_url")
        val imageUrlRelative: String = "",
        @SerializedName("image_width")
        var imageWidth: Int = 0,
        @SerializedName("image_height")
        var imageHeight: Int = 0,
        @SerializedName("navigation")
        val navigation: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("live_text")
        val liveHeader: ContentAssetLiveHeader?,
        @SerializedName("headerCountdown")
        val headerCountdown: ContentAssetHeaderCountdown?,
        @SerializedName("overlayCountdown")
        val overlayCountdown: ContentAssetCountdownOverlay?,
        @SerializedName("christmasCodeReveal")
        val christmasCodeReveal: ContentAssetChristmasCodeReveal?,
        @SerializedName("step_challenge")
        val stepChallenge: Boolean?,
        @SerializedName("joinable")
        val stepJoinable: Boolean?,
        @SerializedName("open_browser")
        val openBrowser: Boolean = false
) : ContentAsset() {

    override fun getDefaultBackgroundColorId(): Int? = null

    /**
     * Zero padding, where the basket and carousel assets return 32.
     */
    override fun getDefaultVerticalPadding(): Int = 0
}
