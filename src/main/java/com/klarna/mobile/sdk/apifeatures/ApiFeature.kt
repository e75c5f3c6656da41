package com.klarna.mobile.sdk.apifeatures

import com.google.gson.annotations.SerializedName

/**
 * An API feature version that [ApiFeatureRegistry] enables or disables.
 *
 * It is serialized into the `getApiFeaturesResponse` message.
 */
data class ApiFeature(@field:SerializedName("name") var name: String, @field:SerializedName("version") var version: Int, @field:SerializedName("enabled") var enabled: Boolean)
