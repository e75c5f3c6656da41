/*
 * Content asset carrying a title, a share URL and a cgid, each defaulting to an empty string, with
 * zero default vertical padding.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetDropStrip(
        @SerializedName("title") val title: String = "",
        @SerializedName("share_url") val shareUrl: String = "",
        @SerializedName("cgid") val cgid: String = "") : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 0
}
