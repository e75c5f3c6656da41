package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/** The two_tab_header asset: titles of the landing tab and of the product tab, and the category of the latter. */
data class ContentAssetLandingHeader(
    @SerializedName("tab_title") val tabTitle: String?,
    @SerializedName("plp_title") val plpTitle: String?,
    @SerializedName("cgid") val tabCgid: String?
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 0
}
