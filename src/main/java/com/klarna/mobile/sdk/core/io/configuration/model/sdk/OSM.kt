/*
 * Gson model for the OSM section: an enabled flag, the default URLs and an optional list of URL
 * overrides.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName

internal data class OSM(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("urls")
    val urls: OSMUrls?,
    @SerializedName("url-overrides")
    val urlOverrides: ArrayList<OSMUrlOverride>?
)
