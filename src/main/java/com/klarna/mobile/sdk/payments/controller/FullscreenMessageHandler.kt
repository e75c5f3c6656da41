package com.klarna.mobile.sdk.payments.controller

import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.dispatch.FullscreenMessageHandler as MessageHandler
import com.klarna.mobile.sdk.fullscreen.FullscreenState
import com.klarna.mobile.sdk.core.log.Logger

/**
 * heightChanged only sets the scale. Every other action must pass the queue, sender and state
 * checks, in that order, and then goes to the branch for the current fullscreen state.
 */
internal class FullscreenMessageHandler : MessageHandler() {

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "fullscreenReplaceOverlay" ||
            message.action == "fullscreenRestoreWebView" ||
            message.action == "fullscreenReplaceWebView" ||
            message.action == "heightChanged" ||
            message.action == "fullscreenMoveWebView"
    }

    override fun forwardReplacedWebView(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // The response reports whether the WebView is owned. The dialog-shown event is logged only
        // when it is.
        super.forwardReplacedWebView(message, nativeFunctionsController)

        val ownedWebView = nativeFunctionsController.isWebViewMoved
        if (ownedWebView) {
            logEvent(
                AnalyticsEventFactory.create(AnalyticsEventType.MOVING_FULLSCREEN_DIALOG_SHOWN)
                    .withMessage(message)
            )
        }
        sendResponse(
            ownedWebView,
            message,
            nativeFunctionsController
        )
    }

    override fun forwardPresentingFullscreen(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        super.forwardPresentingFullscreen(message, nativeFunctionsController)

        // The response reports whether the WebView is unowned.
        val unownedWebView = nativeFunctionsController.isWebViewReplaced
        sendResponse(
            unownedWebView,
            message,
            nativeFunctionsController
        )
    }

    override fun handleGone(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        super.handleGone(message, nativeFunctionsController)

        // The response is whether the view is scaled.
        sendResponse(
            nativeFunctionsController.isViewScaled,
            message,
            nativeFunctionsController
        )
    }

    override fun forwardReplacedOverlay(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        super.forwardReplacedOverlay(message, nativeFunctionsController)
        // A null view state is reported as false.
        val result = nativeFunctionsController.viewState ?: false
        sendResponse(result, message, nativeFunctionsController)
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // Fullscreen related messages
        if (message.action == "heightChanged") {
            // A non-numeric height is silently ignored. heightChanged never gets a response and
            // skips every check below.
            MessageParser.parseNumber(message.params)?.let { heightValue ->
                nativeFunctionsController.setScale(heightValue.toFloat())
            }

            return
        }

        // The first failed check sends false and stops, so later checks never run.
        if (!nativeFunctionsController.isQueueAvailable) {
            Logger.error(this, "Missing message queue controller for fullscreen.")
            sendResponse(
                false,
                message,
                nativeFunctionsController
            )
            return
        }

        if (!nativeFunctionsController.isSenderAllowed(message)) {
            Logger.warning(
                this,
                "MovingFullscreenDelegate handleMessage: checkFullscreenMessageSource failed"
            )
            sendResponse(
                false,
                message,
                nativeFunctionsController
            )
            return
        }

        if (!nativeFunctionsController.isWebViewMessageAccepted(message)) {
            Logger.warning(
                this,
                "MovingFullscreenDelegate handleMessage: checkFullscreenMessageState failed"
            )
            sendResponse(
                false,
                message,
                nativeFunctionsController
            )
            return
        }

        // Any other fullscreen state sends no response at all.
        when (nativeFunctionsController.getFullscreenState()) {
            FullscreenState.ReplacedWebView -> forwardReplacedWebView(
                message = message,
                nativeFunctionsController = nativeFunctionsController
            )
            FullscreenState.PresentingFullscreen -> forwardPresentingFullscreen(
                message = message,
                nativeFunctionsController = nativeFunctionsController
            )
            FullscreenState.Gone -> handleGone(
                message = message,
                nativeFunctionsController = nativeFunctionsController
            )
            FullscreenState.ReplacedOverlay -> forwardReplacedOverlay(
                message = message,
                nativeFunctionsController = nativeFunctionsController
            )
            else -> Unit
        }
    }
}
