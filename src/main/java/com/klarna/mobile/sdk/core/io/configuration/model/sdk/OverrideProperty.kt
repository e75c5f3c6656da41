/*
 * Gson model whose only override is an optional set of analytics endpoints.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPoints

internal data class OverrideProperty(
    @SerializedName("analytics")
    val analytics: EndPoints?
)
