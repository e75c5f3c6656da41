/*
 * Groups the optional test and production endpoint addresses with a Level, each read by Gson from
 * its named key.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints

import com.google.gson.annotations.SerializedName

internal data class EndPoints(
    @SerializedName("test-endpoint-url") val testEndpointUrl: EndPointUrl?,
    @SerializedName("prod-endpoint-url") val prodEndPointUrl: EndPointUrl?,
    @SerializedName("level") val level: Level?
)
