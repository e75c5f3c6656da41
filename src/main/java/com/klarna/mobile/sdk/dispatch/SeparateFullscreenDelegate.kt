/*
 * Routes fullscreen and height messages from a web view to a NativeComponent. canHandle accepts
 * five action names, and handleMessage sends each of them to a private handler. The load and
 * height handlers read their parameters with MessageParser. When a parameter is missing they log
 * an error instead of acting, and they send no reply. The show and hide handlers reply to the
 * sender with a response action, the same message id and a "success" string, and they keep the
 * component's view state in step: show records the sender after a successful open, and hide clears
 * it.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.fullscreen.PlacementConfig2
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.PropertyDelegate

/**
 * A component for handling the incoming messages from a web view component targeted at native code.
 *
 * @property parentComponent the parent component of this entity.
 */
internal class SeparateFullscreenDelegate : WebViewMessageHandler, SdkComponent {
    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * This list must match the actions handleMessage dispatches, because an action accepted here
     * but absent there would be accepted and then do nothing.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "fullscreenLoadHtml",
            "fullscreenLoadUrl",
            "fullscreenHide",
            "fullscreenShow",
            "heightChanged" -> true
            else -> false
        }
    }

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "fullscreenLoadHtml" -> handleLoadHtml(message, nativeFunctionsController)
            "fullscreenLoadUrl" -> handleLoadUrl(message, nativeFunctionsController)
            "fullscreenHide" -> handleHide(message, nativeFunctionsController)
            "fullscreenShow" -> handleShow(message, nativeFunctionsController)
            "heightChanged" -> handleHeightChanged(message, nativeFunctionsController)
        }
    }

    /**
     * The reply's "success" value says whether a fullscreen was showing before this call, so
     * hiding when nothing is shown replies "false" and leaves the view state as it was.
     */
    private fun handleHide(message: WebViewMessage, nativeComponent: NativeComponent) {
        val isSeparateShowing = nativeComponent.isFullscreenShowing()
        val response = WebViewMessage(
            "fullscreenHideResponse",
            nativeComponent.componentName,
            message.sender,
            message.messageId,
            mapOf("success" to if (isSeparateShowing) "true" else "false")
        )

        if (isSeparateShowing) {
            nativeComponent.setViewState(null)
        }

        // The reply is sent after the view state has been cleared, whatever the outcome.
        nativeComponent.sendMessage(response)
    }

    private fun handleLoadHtml(message: WebViewMessage, nativeComponent: NativeComponent) {
        val html = MessageParser.getHtml(message.params)
        val url = MessageParser.getUrl(message.params)

        // Both values are required; if either is missing, nothing is loaded and no reply goes
        // back.
        if (html != null && url != null) {
            nativeComponent.loadHtmlSnippet(html, url)
        } else {
            Logger.error(this, "SeparateFullscreenDelegate loadHtmlIntoWebView: Failed to read html and/or url from params in message")
        }
    }

    private fun handleLoadUrl(message: WebViewMessage, nativeComponent: NativeComponent) {
        val url = MessageParser.getUrl(message.params)
        if (url != null) {
            nativeComponent.openUrl(url)
        } else {
            Logger.error(this, "SeparateFullscreenDelegate loadUrlIntoWebView: Failed to read url from params in message")
        }
    }

    private fun handleHeightChanged(message: WebViewMessage, nativeComponent: NativeComponent) {
        val height = MessageParser.getHeight(message.params)
        // A missing or unreadable height is logged and the current height is kept.
        if (height == null) {
            Logger.error(this, "Incorrect or missing height param in message.")
            return
        }

        nativeComponent.setHeight(height)
    }

    private fun handleShow(message: WebViewMessage, nativeComponent: NativeComponent) {
        var placement = MessageParser.getPlacement(message.params)
        // A missing placement is logged and replaced by an empty string, so the open is still
        // attempted.
        if (placement == null) {
            Logger.error(this, "SeparateFullscreenDelegate")
            placement = ""
        }

        val alpha = MessageParser.getAlpha(message.params)
        val tagParam = MessageParser.getTag(message.params)
        // Without a tag param the style falls back to "darken".
        val tag = tagParam ?: "darken"
        // The enabled param feeds disableSystemBarsInput and the visible param feeds scrollToTop.
        val disableSystemBarsInput = MessageParser.getEnabled(message.params)
        val scrollToTop = MessageParser.getVisible(message.params)

        val isSeparateShowing = nativeComponent.openSeparateFullscreen(
            PlacementConfig2(
                placement,
                alpha,
                tag,
                disableSystemBarsInput,
                scrollToTop
            )
        )

        val response = WebViewMessage(
            "fullscreenShowResponse",
            nativeComponent.componentName,
            message.sender,
            message.messageId,
            mapOf("success" to if (isSeparateShowing) "true" else "false")
        )

        // The sender is recorded as view state only on success. For example, a fullscreenShow from
        // sender "A" that opens replies "true" and sets the state to "A", while a failed open
        // replies "false" and leaves the state unchanged.
        if (isSeparateShowing) {
            nativeComponent.setViewState(message.sender)
        }

        nativeComponent.sendMessage(response)
    }
}
