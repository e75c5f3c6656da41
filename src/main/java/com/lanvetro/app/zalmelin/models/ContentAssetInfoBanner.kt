package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/** An information box with a title and a body text. */
data class ContentAssetInfoBanner(
    @SerializedName("title") val title: String = "",
    @SerializedName("body") val body: String = ""
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 16
}
