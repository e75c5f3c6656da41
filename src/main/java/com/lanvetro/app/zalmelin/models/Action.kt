/*
 * Maps action text, colours and CTA text from JSON. Not every parameter has a default, so Gson
 * builds it without running the constructor and missing colours stay null.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("text")
    val actionText: String?,
    @SerializedName("text_colour")
    val actionTextColour: String? = "#000000",
    @SerializedName("text_flashing_colour")
    val actionTextFlashingColour: String? = "#000000",
    @SerializedName("cta_text")
    val actionCtaText: String?
)
