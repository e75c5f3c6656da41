/*
 * Holds the three parts of an endpoint address, read by Gson from the keys scheme, host and path.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints

import com.google.gson.annotations.SerializedName

internal data class EndPointUrl(
    @SerializedName("scheme") val scheme: String,
    @SerializedName("host") val host: String,
    @SerializedName("path") val path: String
)
