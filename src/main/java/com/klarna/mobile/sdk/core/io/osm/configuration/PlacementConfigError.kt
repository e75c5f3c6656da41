package com.klarna.mobile.sdk.core.io.osm.configuration

import com.google.gson.annotations.SerializedName

/**
 * Placement configuration error with its code and message.
 */
internal data class PlacementConfigError(@SerializedName("error_code") val errorCode: String?, @SerializedName("error_message") val errorMessage: String?)
