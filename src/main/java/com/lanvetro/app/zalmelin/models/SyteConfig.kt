package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Visual-search settings from the app config: which search endpoints are enabled.
 */
class SyteConfig(
    @SerializedName("image_endpoint_enabled")
    val imageEndpointEnabled: Boolean = false,
    @SerializedName("sku_endpoint_enabled")
    val skuEndpointEnabled: Boolean = false
) : Serializable
