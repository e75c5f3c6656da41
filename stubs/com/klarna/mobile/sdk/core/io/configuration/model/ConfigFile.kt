// Stand-in for the payments SDK's remote configuration file model (config.json), the fields its code reads.
package com.klarna.mobile.sdk.core.io.configuration.model

import com.google.gson.annotations.SerializedName
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.OSM
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.OverrideConfig
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.Payments
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPointUrl
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPoints

internal data class ConfigFile(
    @SerializedName("configuration") val configuration: Configuration?
) {
    internal data class Configuration(
        @SerializedName("sdk") val klarnaSdk: Sdk?
    )

    internal data class Sdk(
        @SerializedName("analytics") val analytics: EndPoints?,
        @SerializedName("debugging") val debugging: Debugging?,
        @SerializedName("overrides") val overrides: List<OverrideConfig>?,
        @SerializedName("payments") val payments: Payments?,
        @SerializedName("initialization") val initialization: Initialization?,
        @SerializedName("osm") val osm: OSM?,
        @SerializedName("blacklist-urls") val blacklistUrls: ArrayList<String>?
    )

    internal data class Debugging(@SerializedName("android") val android: AndroidDebugging?)

    internal data class AndroidDebugging(
        @SerializedName("make-webviews-debuggable") val makeWebViewsDebuggable: Boolean?
    )

    internal data class Initialization(@SerializedName("init-script-url") val initScriptUrl: EndPointUrl?)
}
