/*
 * Gson model that pairs a locale string with its value, both read as non-null Kotlin strings.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName

internal data class Localization(
    @SerializedName("locale")
    val locale: String,
    @SerializedName("value")
    val value: String
)
