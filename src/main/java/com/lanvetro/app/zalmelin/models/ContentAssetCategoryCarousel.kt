/*
 * Describes a carousel of banner images with optional title and autoscroll settings, using the
 * same layout defaults as the basket and product carousel.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetCategoryCarousel(
        var images: List<ContentAssetBanner>,
        @SerializedName("autoscroll_time")
        var autoscrollTime: Int? = null,
        @SerializedName("autoscroll")
        var autoScroll: Boolean? = null,
        var title: String? = null
) : ContentAsset() {

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 32

}
