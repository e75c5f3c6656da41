package com.lanvetro.app.zalmelin.models

import android.net.Uri
import app.pricing.BaseProduct
import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.product.VideoProduct

/**
 * A video asset (inline "video" or "content_video", and the videos of a playlist), with the products shown beside
 * it. The same JSON fields as the video part of ContentAssetAccordionModelTypes. Serializable (via ContentAsset),
 * as the full-screen video page takes it as a navigation argument.
 */
data class ContentAssetVideo(
    @SerializedName("video_type") val videoTypeName: String?,
    @SerializedName("video_url") val videoUrl: String?,
    @SerializedName("image") val imageUrl: String?,
    @SerializedName("video_width") val width: Int?,
    @SerializedName("video_height") val height: Int?,
    @SerializedName("navigation") val navigation: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("products") val videoRelatedProducts: ArrayList<VideoProduct>?,
    @SerializedName("offscreen_action") val offscreenAction: String?,
    @SerializedName("full_products_shown") val fullProductsShown: Int?
) : ContentAsset() {

    var lastUpdated: Long = 0

    var videoProductList: ArrayList<BaseProduct>? = null

    val videoType: VideoType get() = VideoType.getType(videoTypeName ?: "")

    /** The URL identifies the video (for its cached player state); a missing URL gives "". */
    val videoId: String get() = videoUrl ?: ""

    val videoUri: Uri get() = Uri.parse(videoUrl ?: "")

    val isContentVideo: Boolean get() = type == TYPE.CONTENT_VIDEO.type

    val isOffscreenActionContinue: Boolean get() = offscreenAction.equals("continue", ignoreCase = true)

    /** Width of a product image relative to the screen: 3 products shown give 0.285, otherwise 0.4. */
    val imageRelativeWidth: Float get() = if (fullProductsShown == 3) 0.285f else 0.4f

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = when {
        isContentVideo -> 32
        type == TYPE.VIDEO.type -> 8
        else -> 0
    }
}
