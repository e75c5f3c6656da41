/*
 * Content asset holding a list of banner assets, with zero default vertical padding.
 */
package com.lanvetro.app.zalmelin.models

data class ContentAssetColumnBanner(var images: List<ContentAssetBanner>) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 0
}
