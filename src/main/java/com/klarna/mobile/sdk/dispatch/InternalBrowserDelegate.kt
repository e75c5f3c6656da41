/*
 * Routes the web side's internal-browser messages. "showInternalBrowser" and "show3DSecure" open a
 * browser through the native component's message handler, and "hideInternalBrowser" closes it. The
 * native component's activeUrl holds the sender that opened the current internal browser.
 * showBrowser sets it and hideBrowser compares against it, so only that sender can close the
 * browser. The is3DSecureShowing flag records which kind was opened last, so the close event can
 * be tagged "3ds" or "internal-vN". Every action logs its open or close analytics event after its
 * handler runs, whether or not the handler succeeded.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.payload.InternalBrowserPayload
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.core.util.PropertyDelegate

// This class is responsible for handling message of type "showInternalBrowser", "hideInternalBrowser" and "show3DSecure"
internal class InternalBrowserDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate<SdkComponent>()

    /**
     * Set by each show action and never cleared by a hide. A hide that follows a 3-D Secure open
     * stays tagged "3ds" until the next showInternalBrowser resets the flag.
     */
    private var is3DSecureShowing = false

    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "showInternalBrowser",
            "show3DSecure",
            "hideInternalBrowser" -> true
            else -> false
        }
    }

    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        when (message.action) {
            "showInternalBrowser" -> {
                showBrowser(message, nativeFunctionsController)
                // Reset even when showBrowser rejected the request, because it runs after the call
                // with no condition.
                is3DSecureShowing = false
                // The reported type uses the highest registered internal-browser version and falls
                // back to 1 when none is registered, e.g. a maximum version of 2 gives
                // "internal-v2".
                val version = ApiFeatureRegistry.getMaxVersion("internal-browser") ?: 1
                logEvent(
                    AnalyticsEventFactory.createBuilder(AnalyticsEventType.OPEN_INTERNAL_BROWSER)
                        .withTypedPayload(
                            InternalBrowserPayload.create(
                                type = "internal-v$version"
                            )
                        )
                        .withMessage(message)
                )
            }
            "show3DSecure" -> {
                open3DSecure(message, nativeFunctionsController)
                // Set to true even when the 3ds-browser feature is off and open3DSecure forwarded
                // nothing.
                is3DSecureShowing = true
                logEvent(
                    AnalyticsEventFactory.createBuilder(AnalyticsEventType.OPEN_INTERNAL_BROWSER)
                        .withTypedPayload(
                            InternalBrowserPayload.create(
                                type = "3ds"
                            )
                        )
                        .withMessage(message)
                )
            }
            "hideInternalBrowser" -> {
                hideBrowser(message, nativeFunctionsController)
                val version = ApiFeatureRegistry.getMaxVersion("internal-browser") ?: 1
                // With is3DSecureShowing true, the close event says "3ds". Otherwise it uses the
                // same version lookup as opening, e.g. "internal-v1" when no version is
                // registered.
                val source = when {
                    is3DSecureShowing -> "3ds"
                    else -> "internal-v$version"
                }
                logEvent(
                    AnalyticsEventFactory.createBuilder(AnalyticsEventType.CLOSE_INTERNAL_BROWSER)
                        .withTypedPayload(
                            InternalBrowserPayload.create(
                                type = source,
                                closeReason = "other"
                            )
                        )
                        .withMessage(message)
                )
            }
            else -> {
                Logger.e(this, "InternalBrowserDelegate handleMessage: Failed to handle message, got unexpected message action ${message.action}")
            }
        }
    }

    /**
     * When isMessageHandlerReady is true, a browser is treated as already open and an error event
     * is logged. A request from a sender other than activeUrl then gets a failure response and
     * stops. A request from the same sender goes on to open again.
     */
    private fun showBrowser(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        if (nativeFunctionsController.isMessageHandlerReady) {
            val pendingMessage = nativeFunctionsController.activeUrl
            logEvent(
                AnalyticsEventFactory.createErrorBuilder(
                    "tryingToOpenInAppBrowserTwice",
                    "Tried to show a internal browser while another one is already showing. Previous source $pendingMessage new source ${message.sender}"
                ).withMessage(message)
            )
            if (pendingMessage != message.sender) {
                Logger.e(this, "InternalBrowserDelegate showBrowser: Wrong source, ${message.sender} != $pendingMessage")
                nativeFunctionsController.sendMessage(
                    WebViewMessage(
                        action = "showInternalBrowserResponse",
                        sender = nativeFunctionsController.componentName,
                        receiver = message.sender,
                        messageId = message.messageId,
                        params = mapOf(
                            "success" to "false"
                        )
                    )
                )
                return
            }
        }
        // Only a message with a parsable url records its sender, forwards to the handler and
        // replies with success. Without a url, nothing is sent back and only an error is logged.
        val url = MessageParser.parseUrl(message.params)
        if (url != null) {
            // Ownership is set before forwarding, so a later hide from this sender matches
            // activeUrl.
            nativeFunctionsController.setActiveUrl(message.sender)
            nativeFunctionsController.forwardToMessageHandler(message)
            nativeFunctionsController.sendMessage(
                WebViewMessage(
                    action = "showInternalBrowserResponse",
                    sender = nativeFunctionsController.componentName,
                    receiver = message.sender,
                    messageId = message.messageId,
                    params = mapOf(
                        "success" to "true"
                    )
                )
            )
        } else {
            Logger.e(this, "InternalBrowserDelegate showBrowser: Failed to get url from params in message")
        }
    }

    private fun open3DSecure(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // 3-D Secure messages are forwarded only when isFeatureEnabled("3ds-browser", 1) is true.
        // Otherwise nothing happens: no response is sent and activeUrl is left unchanged.
        if (ApiFeatureRegistry.isFeatureEnabled("3ds-browser", 1)) {
            nativeFunctionsController.forwardToMessageHandler(message)
        }
    }

    private fun hideBrowser(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // When the sender matches, the handler is reset and no reply is sent. Any other sender
        // gets success "false" with source "component".
        if (nativeFunctionsController.activeUrl == message.sender) {
            nativeFunctionsController.resetMessageHandler()
        } else {
            nativeFunctionsController.sendMessage(
                WebViewMessage(
                    action = "hideInternalBrowserResponse",
                    sender = nativeFunctionsController.componentName,
                    receiver = message.sender,
                    messageId = message.messageId,
                    params = mapOf("success" to "false", "source" to "component")
                )
            )
        }
    }
}
