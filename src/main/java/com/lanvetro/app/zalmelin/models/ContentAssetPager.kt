/*
 * A Gson-mapped list of banner images that defaults to empty.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/** A pager of banner images. */
data class ContentAssetPager(
    @SerializedName("images") val images: List<ContentAssetBanner> = emptyList()
) : ContentAsset() {
    /**
     * It sets neither a default background nor default padding.
     */
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 0
}
