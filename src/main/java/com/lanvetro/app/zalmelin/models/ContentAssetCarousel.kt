/*
 * Describes a product carousel parsed from JSON, with a title, category id, item cap and optional
 * SKU override list; its products and update time sit in mutable fields filled after parsing.
 */
package com.lanvetro.app.zalmelin.models

import app.pricing.BaseProduct
import com.google.gson.annotations.SerializedName

data class ContentAssetCarousel(
        @SerializedName("title_prefix")
        var title: String = "",
        @SerializedName("cgid")
        val cgid: String = "",
        @SerializedName("max_item_count")
        val maxItemCount: Int = 30,
        @SerializedName("overriding_skus")
        val overridingSkuList: List<String>? = emptyList(),
        @SerializedName("scarcity")
        val scarcity: Boolean? = null
) : ContentAsset() {

    var lastUpdated: Long = 0

    /**
     * Null until products are assigned, which is distinct from an empty list.
     */
    var productList: ArrayList<BaseProduct>? = null

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 32

}
