// Stand-in for the payments SDK's payload of a received bridge message.
package com.klarna.mobile.sdk.common.analytics.model.payload

import com.klarna.mobile.sdk.core.webview.WebViewBridgeMessage
import com.klarna.mobile.sdk.payload.MapPayload
import com.klarna.mobile.sdk.payload.Payload

internal object BridgeMessagePayloadFactory {
    fun create(message: WebViewBridgeMessage?): Payload =
        MapPayload("bridgeMessage", mapOf("version" to message?.bridgeData?.version, "action" to message?.message?.action))
}
