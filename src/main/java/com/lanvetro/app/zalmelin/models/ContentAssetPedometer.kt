package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod

/** The step challenge asset; its period tells when the challenge ends. */
data class ContentAssetPedometer(
    @SerializedName("challenge_period") val challengePeriod: ChallengePeriod?
) : ContentAsset() {
    override fun getDefaultBackgroundColorId(): Int? = null
    override fun getDefaultVerticalPadding(): Int = 0
}
