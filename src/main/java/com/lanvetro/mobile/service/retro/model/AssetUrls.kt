/*
 * Standard and descriptive asset URLs mapped by Gson, each defaulting to an empty string.
 */
package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName

data class AssetUrls(
    @SerializedName("standard")
    val standard: String = "",
    @SerializedName("descriptive")
    val descriptive: String = ""
)
