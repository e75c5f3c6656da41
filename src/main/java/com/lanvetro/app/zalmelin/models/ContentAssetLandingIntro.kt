package com.lanvetro.app.zalmelin.models

import android.view.Gravity
import com.google.gson.annotations.SerializedName

/** The intro of a landing page: a title or an image (light/dark), a description and a label, each with its Gravity. */
data class ContentAssetLandingIntro(
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("dark_mode_image") val darkModeImage: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("title_justification") val titleJustification: Int = Gravity.CENTER,
    @SerializedName("description_justification") val descriptionJustification: Int = Gravity.CENTER,
    @SerializedName("label_justification") val labelJustification: Int = Gravity.CENTER
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 16
}
