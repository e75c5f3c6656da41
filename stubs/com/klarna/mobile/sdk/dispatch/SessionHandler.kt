// Stand-in for the payments SDK's SessionHandler: turns the payment form's responses into calls of
// the registered KlarnaPaymentViewCallbacks.
package com.klarna.mobile.sdk.dispatch

import android.view.View
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.payments.controller.ActionState
import com.klarna.mobile.sdk.payments.controller.PaymentViewController

internal class SessionHandler(private val controller: PaymentViewController) : WebViewMessageHandler {

    enum class ResponseType(val method: BridgeMethod?) {
        InitializeResponse(BridgeMethod.Initialize), LoadResponse(BridgeMethod.Load),
        LoadPaymentReviewResponse(BridgeMethod.LoadPaymentReview), AuthorizeResponse(BridgeMethod.Authorize),
        ReauthorizeResponse(BridgeMethod.Reauthorize), FinalizeResponse(BridgeMethod.Finalize), ErrorResponse(null)
    }

    private val callbacks = mutableListOf<KlarnaPaymentViewCallback>()

    fun addCallback(callback: KlarnaPaymentViewCallback) {
        synchronized(callbacks) { if (!callbacks.contains(callback)) callbacks.add(callback) }
    }

    fun removeCallback(callback: KlarnaPaymentViewCallback) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    private fun type(message: WebViewMessage) =
        ResponseType.values().firstOrNull { it.name.equals(message.action, ignoreCase = true) }

    override fun canHandle(message: WebViewMessage): Boolean = type(message) != null

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val type = type(message) ?: return
        val view = controller.getPaymentView().paymentView() ?: return
        val params = message.params
        val approved = params["approved"] == "true"
        val token = params["authorizationToken"]
        controller.updateActionState(type.method, ActionState.IDLE)
        synchronized(callbacks) { callbacks.toList() }.forEach {
            when (type) {
                ResponseType.InitializeResponse -> it.onInitialized(view)
                ResponseType.LoadResponse -> it.onLoaded(view)
                ResponseType.LoadPaymentReviewResponse -> it.onLoadPaymentReview(view, params["showForm"] == "true")
                ResponseType.AuthorizeResponse ->
                    it.onAuthorized(view, approved, token, params["finalizeRequired"]?.toBooleanStrictOrNull())
                ResponseType.ReauthorizeResponse -> it.onReauthorized(view, approved, token)
                ResponseType.FinalizeResponse -> it.onFinalized(view, approved, token)
                ResponseType.ErrorResponse -> it.onErrorOccurred(view, KlarnaPaymentsSDKError(
                    params["name"] ?: "UnknownError", params["message"] ?: "", params["isFatal"] == "true"
                ))
            }
        }
    }
}

/** Shows or hides the web view a "visibility" message came from (the payment form starts hidden). */
internal class VisibilityHandler : WebViewMessageHandler {
    override fun canHandle(message: WebViewMessage): Boolean = message.action == "visibility"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        message.wrapper?.webView?.visibility = if (message.params["visible"] == "false") View.INVISIBLE else View.VISIBLE
    }
}
