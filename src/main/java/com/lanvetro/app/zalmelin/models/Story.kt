package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One image of a stories asset, with its label and where a tap leads. */
data class Story(
    @SerializedName("image") val imageUrl: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("navigation") val navigation: String?,
    @SerializedName("name") val name: String?
) : Serializable
