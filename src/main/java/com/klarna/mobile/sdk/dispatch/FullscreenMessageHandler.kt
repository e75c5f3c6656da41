package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.fullscreen.FullscreenState
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.communication.WebViewMessage

/**
 * Open so subclasses can override the per-state steps and the response.
 */
internal open class FullscreenMessageHandler : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override fun canHandle(message: WebViewMessage): Boolean = when (message.action) {
        "fullscreenMoveWebView",
        "fullscreenReplaceWebView",
        "fullscreenRestoreWebView",
        "fullscreenReplaceOverlay" -> true
        else -> false
    }

    /**
     * The three checks run in this order. The first one that fails replies with success=false and
     * stops, so state dispatch happens only after all three pass.
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        if (!nativeFunctionsController.isQueueAvailable) {
            Logger.logWarning(this, "Missing message queue controller for fullscreen.")
            sendResponse(false, message, nativeFunctionsController)
            return
        }

        if (!nativeFunctionsController.isSenderAllowed(message)) {
            Logger.logWarning(this, "Moving fullscreen message was sent from a different component than the creator.")
            sendResponse(false, message, nativeFunctionsController)
            return
        }

        if (!nativeFunctionsController.isWebViewMessageAccepted(message)) {
            Logger.logError(
                this,
                "Invalid moving fullscreen message with action ${message.action} was sent when " +
                    "fullscreen is in state ${nativeFunctionsController.getFullscreenState()}."
            )
            sendResponse(false, message, nativeFunctionsController)
            return
        }

        when (nativeFunctionsController.getFullscreenState()) {
            FullscreenState.Gone -> handleGone(message, nativeFunctionsController)
            FullscreenState.PresentingFullscreen -> forwardPresentingFullscreen(message, nativeFunctionsController)
            FullscreenState.ReplacedWebView -> forwardReplacedWebView(message, nativeFunctionsController)
            FullscreenState.ReplacedOverlay -> forwardReplacedOverlay(message, nativeFunctionsController)
        }
    }

    open fun forwardPresentingFullscreen(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.forwardToViewManager(message)
    }

    open fun forwardReplacedWebView(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.forwardToViewManager(message)
    }

    /**
     * Records the sender as the view state before the manager sees the message.
     */
    open fun handleGone(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        nativeFunctionsController.setViewState(message.sender)
        nativeFunctionsController.forwardToViewManager(message)
    }

    open fun forwardReplacedOverlay(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // Clears the view state before forwarding.
        nativeFunctionsController.setViewState(null)
        nativeFunctionsController.forwardToViewManager(message)
    }

    open fun sendResponse(
        success: Boolean,
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // The reply action is the request action with "Response" appended, e.g.
        // "fullscreenMoveWebView" becomes "fullscreenMoveWebViewResponse".
        val action = when (message.action) {
            "fullscreenMoveWebView" ->
                "fullscreenMoveWebViewResponse"
            "fullscreenRestoreWebView" ->
                "fullscreenRestoreWebViewResponse"
            "fullscreenReplaceOverlay" ->
                "fullscreenReplaceOverlayResponse"
            "fullscreenReplaceWebView" ->
                "fullscreenReplaceWebViewResponse"
            else -> null
        }

        // Actions outside the four handled ones get no reply.
        if (action != null) {
            // The reply goes back to the original sender and reuses its messageId so it can be
            // matched. success is sent as the string "true" or "false".
            nativeFunctionsController.sendMessage(
                WebViewMessage(
                    action = action,
                    sender = nativeFunctionsController.componentName,
                    receiver = message.sender,
                    messageId = message.messageId,
                    params = mapOf("success" to success.toString())
                )
            )
        }
    }
}
