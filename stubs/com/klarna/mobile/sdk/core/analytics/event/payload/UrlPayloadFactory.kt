// Stand-in for the payments SDK's URL and asset-validation payloads.
package com.klarna.mobile.sdk.core.analytics.event.payload

import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object UrlPayloadFactory {
    fun create(url: String?): Payload = MapPayload("url", mapOf("url" to url))
}

internal class AssetValidationPayload(
    private val assetName: ResourceType?,
    private val data: Any?,
    private val cache: Any?,
    private val assetValid: Boolean
) : Payload {
    override val source: String = "assetValidation"

    override fun toMap(): Map<String, String?> = mapOf(
        "assetName" to assetName?.name, "data" to data?.toString(), "cache" to cache?.toString(), "assetValid" to assetValid.toString()
    )
}
