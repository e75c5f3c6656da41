package com.klarna.mobile.sdk.payload

import com.klarna.mobile.sdk.core.webview.WebViewBridgeMessage
import com.klarna.mobile.sdk.core.webview.WebViewWrapper

/**
 * A data class representing the payload for a message bridge.
 *
 * @property version The version of the message bridge as a string.
 */
internal data class MessageBridgePayload(
    val version: String?
) : Payload {

    /**
     * The "version" key is always present in the map, with a null value when no version was found.
     */
    override val source: String = "messageBridge"

    /**
     * Converts the payload to a map of key-value pairs.
     *
     * @return A map representing the `MessageBridgePayload` data.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "version" to version
    )

    /**
     * Companion object providing factory methods to create a `MessageBridgePayload`.
     */
    companion object {

        /**
         * Creates a `MessageBridgePayload` instance from a `WebViewBridgeMessage`.
         *
         * @param message The `WebViewBridgeMessage` containing bridge data.
         * @return A `MessageBridgePayload` instance.
         */
        fun fromMessage(message: WebViewBridgeMessage?): MessageBridgePayload {
            // A null message or missing bridgeData gives a payload with a null version instead of
            // throwing.
            val version = message?.bridgeData?.version
            return MessageBridgePayload(version)
        }

        /**
         * Creates a `MessageBridgePayload` instance from a `WebViewWrapper`.
         *
         * @param webViewWrapper The `WebViewWrapper` containing version data.
         * @return A `MessageBridgePayload` instance.
         */
        fun fromBridgeData(webViewWrapper: WebViewWrapper?): MessageBridgePayload {
            // Here the version comes from the wrapper itself rather than from a message; a null
            // wrapper gives a null version.
            return MessageBridgePayload(webViewWrapper?.version)
        }
    }
}
