// Stand-in for the payments SDK's on-site-messaging placement model (as served by the messaging endpoint).
package com.klarna.mobile.sdk.core.io.osm.configuration

import com.google.gson.annotations.SerializedName

internal data class PlacementConfig(
    @SerializedName("content") val content: PlacementConfigContent?,
    @SerializedName("impression_url") val impressionUrl: String?
)

internal data class PlacementConfigContent(@SerializedName("nodes") val nodes: List<PlacementConfigNode>?)

internal data class PlacementConfigNode(
    @SerializedName("type") val type: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("alt") val alt: String?
)

internal enum class PlacementConfigNodeType { TEXT, ACTION, IMAGE }

internal enum class PlacementConfigNodeName {
    TEXT_MAIN, TEXT_LEGAL, ACTION_LEARN_MORE, ACTION_PREQUALIFY, KLARNA_BADGE, KLARNA_LOGO
}
