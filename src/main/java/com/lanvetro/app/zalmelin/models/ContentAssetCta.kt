/*
 * Call-to-action content asset read from JSON: a title, a navigation string, a name, a description
 * with its justification, and optional step-challenge fields.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetCta(
        @SerializedName("cta_title")
        val title: String? = null,
        @SerializedName("navigation") val navigation: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("description_justification") val descriptionJustification: String? = null,
        @SerializedName("step_challenge") val stepChallenge: Boolean? = null,
        @SerializedName("step_challenge_opted_in_title") val optedInTitle: String? = null
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null

    /**
     * Default vertical padding is 24 here, while the column banner and drop strip assets use 0.
     */
    override fun getDefaultVerticalPadding(): Int = 24
}
