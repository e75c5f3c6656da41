/*
 * Stories content asset read from JSON via Gson, holding a layout code and a story array, either
 * possibly null.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetStories(

    @SerializedName("layout")
    val layout: Int?,

    @SerializedName("images")
    val storyList: Array<Story>?

) : ContentAsset() {
    /**
     * Only layout 2 is rounded; null and every other value are not.
     */
    val isRounded
        get() = layout != null && layout == 2

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 16
}
