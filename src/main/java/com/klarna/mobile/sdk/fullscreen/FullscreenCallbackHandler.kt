package com.klarna.mobile.sdk.fullscreen

import android.animation.ObjectAnimator
import com.klarna.mobile.sdk.api.OnCompletion
import com.klarna.mobile.sdk.api.hybrid.KlarnaHybridSDKCallback
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.dispatch.FullscreenMessageHandler

/**
 * Class to handle messages and forward to the Klarna Hybrid SDK.
 *
 * @property merchantCallback The merchant's callback to forward messages to.
 */
internal class FullscreenCallbackHandler(private var merchantCallback: KlarnaHybridSDKCallback?) :
    FullscreenMessageHandler() {

    /**
     * Asks the merchant to prepare through willHideFullscreenContent. The message is forwarded and
     * answered only when the merchant invokes the completion, so if it never does, no response is
     * sent.
     */
    override fun forwardPresentingFullscreen(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // Get the valid web view reference.
        val webView = message.wrapper?.getWebView() ?: run {
            // Without a web view there is nothing to pass to the merchant, so the message is
            // dropped and no response is sent.
            Logger.logError(
                this,
                "Web view source in this message was lost. This should be reported to the merchant.",
            )
            return
        }
        // Get a reference to the callback.
        val merchantCallback = merchantCallback ?: run {
            // The field is a nullable var, so it is read once into a local to keep it non-null for
            // the call below.
            Logger.logError(
                this, "Merchant's listener was deallocated. This should be reported to the merchant."
            )
            return
        }
        merchantCallback.willHideFullscreenContent(
            webView, object : OnCompletion {
                // Forwarding comes before the response, so the view manager has the message by the
                // time the web side hears success.
                override fun run() {
                    // The integrator has completed what they need to do, forward the message
                    // to the view manager.
                    nativeFunctionsController.forwardToViewManager(message)
                    // Send a success response.
                    sendResponse(true, message, nativeFunctionsController)
                }
            }
        )
    }

    /**
     * Gives the merchant a chance to prepare via willShowFullscreenContent before the fullscreen
     * view is shown.
     */
    override fun handleGone(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // Get the valid web view reference.
        val webView = message.wrapper?.getWebView() ?: run {
            Logger.logError(
                this,
                "Web view source in this message was lost. This should be reported to the merchant.",
            )
            return
        }
        val merchantCallback = merchantCallback ?: run {
            Logger.logError(
                this, "Merchant's listener was deallocated. This should be reported to the merchant."
            )
            return
        }
        merchantCallback.willShowFullscreenContent(
            webView, object : OnCompletion {
                // The view state is set to the sender before forwarding, so it is already updated
                // when the view manager handles the message.
                override fun run() {
                    // Show the fullscreen web view and update the state.
                    nativeFunctionsController.setViewState(message.sender)
                    // The integrator has completed what they need to do, forward the message to the
                    // view manager.
                    nativeFunctionsController.forwardToViewManager(message)
                    // Send a success response.
                    sendResponse(true, message, nativeFunctionsController)
                }
            }
        )
    }

    override fun forwardReplacedWebView(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // Get the valid web view reference.
        val webView = message.wrapper?.getWebView() ?: run {
            Logger.logError(
                this,
                "Web view source in this message was lost. This should be reported to the merchant.",
            )
            return
        }

        val merchantCallback = merchantCallback ?: run {
            Logger.logError(
                this, "Merchant's listener was deallocated. This should be reported to the merchant."
            )
            return
        }
        merchantCallback.didShowFullscreenContent(
            webView, object : OnCompletion {
                override fun run() {
                    // Only the exact string "true" enables a flag. A missing key or any other
                    // value, including "TRUE", counts as false.
                    val shouldScrollToTop =
                        message.params["shouldScrollToTop"]?.let { it == "true" } ?: false
                    val animated = message.params["animated"]?.let { it == "true" } ?: false

                    if (shouldScrollToTop) {
                        // Any scrolling is started before the message is forwarded.
                        if (animated) {
                            // Scroll to the top of the web view with an animation.
                            val objectAnimator =
                                ObjectAnimator.ofInt(
                                    webView,
                                    "scrollY",
                                    webView.scrollY,
                                    0
                                ).setDuration(400L)
                            // start() returns at once, so forwarding and the response below do not
                            // wait for the 400 ms animation to end.
                            objectAnimator.start()
                        } else {
                            // Scroll to the top of the web view immediately.
                            webView.scrollTo(webView.scrollX, 0)
                        }
                    }
                    // The integrator has completed what they need to do, forward the message
                    // to the view manager.
                    nativeFunctionsController.forwardToViewManager(message)
                    // Send a success response.
                    sendResponse(true, message, nativeFunctionsController)
                }
            }
        )
    }

    /**
     * Unlike handleGone, this clears the state with null instead of setting it to the sender.
     */
    override fun forwardReplacedOverlay(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        val webView = message.wrapper?.getWebView() ?: run {
            Logger.logError(
                this,
                "Web view source in this message was lost. This should be reported to the merchant.",
            )
            return
        }
        val merchantCallback = merchantCallback ?: run {
            Logger.logError(
                this, "Merchant's listener was deallocated. This should be reported to the merchant."
            )
            return
        }
        merchantCallback.didHideFullscreenContent(
            webView, object : OnCompletion {
                override fun run() {
                    // The integrator has completed what they need to do, update the view state to
                    // remove the fullscreen web view.
                    nativeFunctionsController.setViewState(null)
                    // Forward the message to the view manager.
                    nativeFunctionsController.forwardToViewManager(message)
                    // Send a success response.
                    sendResponse(true, message, nativeFunctionsController)
                }
            }
        )
    }
}
