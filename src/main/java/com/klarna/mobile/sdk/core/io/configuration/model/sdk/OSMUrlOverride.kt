/*
 * Gson model that gives a client id its own playground and production region URLs; the getEndpoint
 * lookup comes from OSMUrlsAbstraction.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName

internal data class OSMUrlOverride(
    @SerializedName("client-id")
    val clientId: String?,
    @SerializedName("playground")
    override val playground: OSMUrlRegions?,
    @SerializedName("production")
    override val production: OSMUrlRegions?
) : OSMUrlsAbstraction
