/*
 * Content asset for a product slider, read from JSON via Gson. Category, item limit, SKU overrides
 * and visible-product count come from the JSON. Loaded products and their timestamp are held
 * separately.
 */
package com.lanvetro.app.zalmelin.models

import app.pricing.BaseProduct
import com.google.gson.annotations.SerializedName

data class ContentAssetSlider(

    @SerializedName("title_prefix")
    var title: String = "",

    @SerializedName("cgid")
    val cgid: String = "",

    @SerializedName("max_item_count")
    val maxItemCount: Int = 15,

    @SerializedName("overriding_skus")
    val overridingSkuList: List<String>? = emptyList(),

    @SerializedName("full_products_shown")
    val fullProductsShown: Int = 3,

    @SerializedName("scarcity")
    val scarcity: Boolean? = null

) : ContentAsset() {

    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it.
     */
    var lastUpdated: Long = 0

    var productList: ArrayList<BaseProduct>? = null

    /**
     * Only a count of 3 gives 0.285; any other count, such as 2 or 4, gives 0.40.
     */
    val imageRelativeWidth
        get() = if (fullProductsShown == 3) 0.285f else 0.40f

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 32
}
