package com.lanvetro.app.zalmelin.models

import app.pricing.BaseProduct
import com.google.gson.annotations.SerializedName

/** The products the shopper viewed last (filled from the product history by ContentAssetRepo). */
data class ContentAssetRecentlyViewed(
    @SerializedName("title_prefix") var title: String = "",
    @SerializedName("max_item_count") val maxItemCount: Int = 15,
    @SerializedName("full_products_shown") val fullProductsShown: Int = 3
) : ContentAsset() {

    var lastUpdated: Long = 0

    var recentlyViewedItems: ArrayList<BaseProduct>? = null

    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 32
}
