package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod

/** The step challenge asset: its title, share text, challenges (step goals and promo codes) and the period they run. */
data class ContentAssetPedometer(
    @SerializedName("title") val title: String?,
    @SerializedName("sharing_description") val sharingDescription: String?,
    @SerializedName("challenges") val challenges: List<Challenge>?,
    @SerializedName("challenge_period") val challengePeriod: ChallengePeriod?
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 0
}
