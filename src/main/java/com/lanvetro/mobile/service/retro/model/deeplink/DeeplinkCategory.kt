/*
 * Deep-link category whose id is read from the JSON key categoryID.
 */
package com.lanvetro.mobile.service.retro.model.deeplink

import com.google.gson.annotations.SerializedName

data class DeeplinkCategory(
    @SerializedName("categoryID")
    val categoryId: String
)
