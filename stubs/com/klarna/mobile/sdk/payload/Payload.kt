// Stand-in for the payments SDK's analytics payload contract and the payloads its code names but
// the tree lacks (each a named map of strings).
package com.klarna.mobile.sdk.payload

import android.webkit.WebView
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import com.klarna.mobile.sdk.component.SdkType
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.core.webview.WebViewWrapper

interface Payload {
    val source: String
    fun toMap(): Map<String, String?>
}

/** A payload that is just its source name and values. */
internal class MapPayload(override val source: String, private val values: Map<String, String?>) : Payload {
    override fun toMap(): Map<String, String?> = values
}

internal object ErrorPayload {
    fun create(name: String?, message: String?): Payload = MapPayload("error", mapOf("name" to name, "message" to message))
}

internal object ErrorDetails {
    fun fromUrl(url: String?): Payload = MapPayload("url", mapOf("url" to url))
}

internal object BridgePayload {
    fun create(sdkType: SdkType?): Payload =
        MapPayload("bridge", mapOf("key" to sdkType?.getKey, "name" to sdkType?.getDisplayName))
}

internal object InvalidFieldsPayload {
    fun create(bridge: BridgeMethod?, invalidFields: List<String>?, dimensionError: Boolean?, valueSignedError: Boolean?): Payload =
        MapPayload("invalidFields", mapOf(
            "bridge" to bridge?.name, "invalidFields" to invalidFields?.joinToString(","),
            "dimensionError" to dimensionError?.toString(), "valueSignedError" to valueSignedError?.toString()
        ))
}

internal object PaymentViewPayload {
    fun create(view: PaymentViewAbstraction?): Payload =
        MapPayload("paymentView", mapOf("category" to view?.category, "width" to view?.width?.toString(), "height" to view?.height?.toString()))
}

internal object WebViewBridgePayload {
    fun create(wrapper: WebViewWrapper?): Payload =
        MapPayload("webViewBridge", mapOf("ownership" to wrapper?.ownership?.name, "dismissed" to wrapper?.isDismissed?.toString()))
}

internal object WebViewLoadPayload {
    fun create(webView: WebView?): Payload =
        MapPayload("webView", mapOf("url" to webView?.url, "progress" to webView?.progress?.toString()))
}

internal object WebViewMessagePayload {
    fun create(message: WebViewMessage?): Payload = MapPayload("webViewMessage", mapOf(
        "action" to message?.action, "sender" to message?.sender, "receiver" to message?.receiver, "messageId" to message?.messageId
    ))
}
