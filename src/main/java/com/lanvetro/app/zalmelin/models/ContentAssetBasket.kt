/*
 * Basket content item whose JSON gives the days to show it on; the update time and product list
 * are filled in later.
 */
package com.lanvetro.app.zalmelin.models

import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.google.gson.annotations.SerializedName

data class ContentAssetBasket(@SerializedName("show_on_days") var showOnDays: List<Int>) : ContentAsset() {

    var lastUpdated: Long = 0

    var uniqueProductList: ArrayList<ProductItem> = ArrayList()

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 32

    /**
     * Shifts each one-based day to zero-based, so [1, 7] becomes [0, 6]; the stored list is left
     * unchanged.
     */
    fun getDaysToShowOn(): List<Int> {
        return showOnDays.map { it - 1 }
    }
}
