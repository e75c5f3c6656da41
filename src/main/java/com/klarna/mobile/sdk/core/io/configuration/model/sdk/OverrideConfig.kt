/*
 * Gson model for one override entry: a package name, an os string, optional versions and the
 * override properties to apply.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName

internal data class OverrideConfig(
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("os")
    val os: String,
    @SerializedName("versions")
    val versions: VersionItem?,
    @SerializedName("override")
    val override: OverrideProperty

)
