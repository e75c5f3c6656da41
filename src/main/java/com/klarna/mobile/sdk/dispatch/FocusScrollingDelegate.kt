/*
 * Turns the position and size params of a "focusScroll" message into a call that sets the native
 * component's fullscreen bounds.
 */
package com.klarna.mobile.sdk.dispatch

import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.core.util.PropertyDelegate

// This class is responsible for handling message of type "focusScroll"
internal class FocusScrollingDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate<SdkComponent>()

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "focusScroll"
    }

    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // Each coordinate is parsed with toIntOrNull, so a missing key or a non-integer such as
        // "12.5" becomes null and is rejected below.
        val top = message.params["top"]?.toIntOrNull()
        val left = message.params["left"]?.toIntOrNull()
        val width = message.params["width"]?.toIntOrNull()
        val height = message.params["height"]?.toIntOrNull()
        // Only the exact string "true" turns on animation. A missing value, "TRUE" or "1" all mean
        // no animation and never cause an error.
        val animated = message.params["animated"] == "true"

        if (top == null || left == null || width == null || height == null) {
            Logger.e(
                this,
                "FocusScrollingDelegate: Invalid params. \"top\", \"left\", \"width\" and \"height\" are required."
            )
            return
        }

        nativeFunctionsController.setFullscreenBounds(top, left, width, height, animated)
    }
}
