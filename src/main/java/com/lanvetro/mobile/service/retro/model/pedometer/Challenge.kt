/*
 * Holds one step challenge decoded by Gson from JSON, with SerializedName mapping snake_case keys
 * to properties; stepsToComplete, stepsToDate and promoRedeemed are var, so they can change after
 * decoding.
 */
package com.lanvetro.mobile.service.retro.model.pedometer

import com.google.gson.annotations.SerializedName

/**
 * stepsToDate and promoRedeemed have no SerializedName, so their JSON keys match the property
 * names.
 */
data class Challenge(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("steps_to_complete")
    var stepsToComplete: Int,
    var stepsToDate: Int,
    @SerializedName("promo_code")
    val stepsPromo: String?,
    @SerializedName("promo_callout")
    val stepsPromoCallout: String?,
    var promoRedeemed: Boolean,
    @SerializedName("challenge_image_url")
    val challengeImageUrl: String?,
    @SerializedName("image_width")
    val imageWidth: Int?,
    @SerializedName("image_height")
    val imageHeight: Int?,
    @SerializedName("completed_slot_id")
    val contentSlotId: String?
)
