/*
 * Gson model for the wrapper snippet endpoint URL, read from the JSON key wrapper-snippet-url.
 */
package com.klarna.mobile.sdk.core.io.configuration.model.sdk

import com.google.gson.annotations.SerializedName
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPointUrl

internal data class Payments(
    @SerializedName("wrapper-snippet-url")
    val wrapperSnippetUrl: EndPointUrl
)
