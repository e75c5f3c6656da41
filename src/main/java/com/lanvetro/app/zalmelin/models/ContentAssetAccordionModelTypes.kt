/*
 * Models one accordion entry read from JSON, carrying video, image, countdown, code-reveal and
 * step-challenge data, most of it private and reached through plain getters. Its effective type
 * comes from ContentAsset's type, which drops a leading vdp, sb or pedometer segment, and that
 * type picks the default vertical padding. The video helpers read the same URL field, turning a
 * null URL or video type into an empty string. videoProductList starts null and nothing in this
 * class fills it.
 */
package com.lanvetro.app.zalmelin.models

import android.net.Uri
import app.pricing.BaseProduct
import com.lanvetro.mobile.service.retro.model.product.VideoProduct
import com.google.gson.annotations.SerializedName

/**
 * Only imageWidth and imageHeight have defaults (0), so code that calls this constructor directly
 * must pass every other field.
 */
class ContentAssetAccordionModelTypes(

    //Video objects
    @SerializedName("video_type")
    var videoType: String?,

    @SerializedName("video_url")
    private val videoUrl: String?,

    @SerializedName("image")
    private val imageUrl: String?,

    @SerializedName("video_width")
    private val width: Int?,

    @SerializedName("video_height")
    private val height: Int?,

    @SerializedName("navigation")
    private val navigation: String?,

    @SerializedName("title")
    private val title: String?,

    @SerializedName("subtitle")
    private val subtitle: String?,

    @SerializedName("description")
    private val description: String,

    @SerializedName("name")
    private val name: String?,

    @SerializedName("products")
    private val videoRelatedProducts: ArrayList<VideoProduct>?,

    @SerializedName("offscreen_action")
    private val offscreenAction: String?,

    @SerializedName("full_products_shown")
    private val fullProductsShown: Int?,

    @SerializedName("image_relative_url")
    private val imageUrlRelative: String?,

    // used for content asset image
    @SerializedName("image_width")
    var imageWidth: Int = 0,

    @SerializedName("image_height")
    var imageHeight: Int = 0,

    @SerializedName("live_text")
    private val liveHeader: ContentAssetLiveHeader?,

    @SerializedName("headerCountdown")
    private val headerCountdown: ContentAssetHeaderCountdown?,

    @SerializedName("overlayCountdown")
    private val overlayCountdown: ContentAssetCountdownOverlay?,

    @SerializedName("christmasCodeReveal")
    private val christmasCodeReveal: ContentAssetChristmasCodeReveal?,

    @SerializedName("step_challenge")
    private val stepChallenge: Boolean?,

    @SerializedName("joinable")
    private val stepJoinable: Boolean?

) : ContentAsset() {

    // Unlike videoRelatedProducts, which comes from JSON, this list is not populated here.
    var videoProductList: ArrayList<BaseProduct>? = null

    // With no default colour id, ContentAsset.getBackgroundColor falls back to the app's
    // defaultBackground colour.
    override fun getDefaultBackgroundColorId(): Int? = null

    // The content video check runs first and gives 32, a plain video type gives 8, and any other
    // type gives 0.
    override fun getDefaultVerticalPadding(): Int = when {
        this.isContentVideo() -> 32
        this.type == TYPE.VIDEO.getType() -> 8
        else -> 0
    }

    fun getChristmasCodeReveal(): ContentAssetChristmasCodeReveal? {
        return christmasCodeReveal
    }

    fun getDescription(): String {
        return description
    }

    fun getFullProductsShown(): Int? {
        return this.fullProductsShown
    }

    fun getHeaderCountdown(): ContentAssetHeaderCountdown? {
        return headerCountdown
    }

    fun getHeight(): Int? {
        return height
    }

    // check for the product relative image width
    fun getImageRelativeWidth(): Float = when (this.fullProductsShown) {
        // A count of 3 gives 0.285 of the width, while any other count, including null, gives 0.4.
        3 -> 0.285f
        else -> 0.4f
    }

    fun getImageUrl(): String? {
        return imageUrl
    }

    fun getImageUrlRelative(): String? {
        return imageUrlRelative
    }

    fun getLiveHeader(): ContentAssetLiveHeader? {
        return liveHeader
    }

    fun getName(): String? {
        return name
    }

    fun getNavigation(): String? {
        return navigation
    }

    fun getOffscreenAction(): String? {
        return offscreenAction
    }

    fun getOverlayCountdown(): ContentAssetCountdownOverlay? {
        return overlayCountdown
    }

    fun getStepChallenge(): Boolean? {
        return stepChallenge
    }

    fun getStepJoinable(): Boolean? {
        return stepJoinable
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getTitle(): String? {
        return title
    }

    // video related code
    fun getVideoId(): String {
        // A null URL yields "", so this id is never null.
        return videoUrl ?: ""
    }

    fun getVideoRelatedProducts(): ArrayList<VideoProduct>? {
        return videoRelatedProducts
    }

    fun getVideoUri(): Uri {
        // A null URL is parsed as "", which returns an empty Uri instead of failing on null.
        return Uri.parse(videoUrl ?: "")
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }

    fun getWidth(): Int? {
        return width
    }

    /**
     * Returns true if this asset is of the content video type.
     */
    fun isContentVideo(): Boolean = this.type == TYPE.CONTENT_VIDEO.getType()

    // Matches "continue" in any letter case, and a null action gives false.
    fun isOffscreenActionContinue(): Boolean =
        this.offscreenAction != null && this.offscreenAction.equals("continue", ignoreCase = true)

    // A null video type is passed to VideoType.getType as an empty string.
    fun getVideoTypeEnum(): VideoType = VideoType.getType(this.videoType ?: "")
}
