// Stand-in for the payments SDK's configuration version range and per-override version item.
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName

internal data class VersionRange(
    @SerializedName("equal") val equal: ArrayList<String>?,
    @SerializedName("lessThanOrEqual") val lessThanOrEqual: String?,
    @SerializedName("greaterThanOrEqual") val greaterThanOrEqual: String?
)

internal data class VersionItem(
    @SerializedName("os") val os: VersionRange?,
    @SerializedName("app") val app: VersionRange?,
    @SerializedName("sdk") val sdk: VersionRange?
)
