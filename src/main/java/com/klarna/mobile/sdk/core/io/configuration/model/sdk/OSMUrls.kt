/*
 * Gson model for the default playground and production region URLs, which are resolved through
 * OSMUrlsAbstraction's getEndpoint.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName

internal data class OSMUrls(
    @SerializedName("playground")
    override val playground: OSMUrlRegions?,
    @SerializedName("production")
    override val production: OSMUrlRegions?
) : OSMUrlsAbstraction
