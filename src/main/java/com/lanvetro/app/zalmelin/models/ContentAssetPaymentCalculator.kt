package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/** Pay-later calculator: the instalments each provider splits the price into. */
data class ContentAssetPaymentCalculator(
    @SerializedName("title") val title: String? = null,
    @SerializedName("payment_options") val paymentOptions: List<BNPLProvider> = emptyList()
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 0
}
