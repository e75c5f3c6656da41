/*
 * Gson model holding one optional endpoint per region, read from the JSON keys eu, na and oc.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName
import com.klarna.mobile.sdk.api.osm.KlarnaOSMRegion
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPointUrl

internal data class OSMUrlRegions(
    @SerializedName("eu")
    val europe: EndPointUrl?,
    @SerializedName("na")
    val northAmerica: EndPointUrl?,
    @SerializedName("oc")
    val oceanic: EndPointUrl?
) {

    /**
     * Maps a region to its field: EU goes to europe, NA to northAmerica and OC to oceanic. A null
     * region, a region without a branch here or a missing entry gives null.
     */
    internal fun getEndpoint(region: KlarnaOSMRegion?): EndPointUrl? {
        return when (region) {
            KlarnaOSMRegion.EU -> europe
            KlarnaOSMRegion.NA -> northAmerica
            KlarnaOSMRegion.OC -> oceanic
            else -> null
        }
    }
}
