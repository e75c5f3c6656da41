/*
 * Opens the in-app browser activity for a web message and answers that message when the browser
 * reports back. openBrowser registers this object with the browser observable, keeps the message
 * and starts InternalBrowserActivity with the URL and the success, failure and hide settings as
 * extras. onBrowserEvent turns the "completed", "hideOnUrl" and browser-closed events into replies
 * sent through the owning NativeComponent, addressed to the original sender and message id, and
 * logs a close event to analytics.
 */
package com.klarna.mobile.sdk.browsercontrol

import android.content.Intent
import android.util.Log
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.core.analytics.events.createAnalyticsEvent
import com.klarna.mobile.sdk.payload.InternalBrowserPayload
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.communication.getFailureUrl
import com.klarna.mobile.sdk.core.communication.getHideOnFailure
import com.klarna.mobile.sdk.core.communication.getHideOnSuccess
import com.klarna.mobile.sdk.core.communication.getHideOnUrls
import com.klarna.mobile.sdk.core.communication.getSuccessUrl
import com.klarna.mobile.sdk.core.communication.getUri
import com.klarna.mobile.sdk.core.communication.getUrl
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.logError
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.core.natives.browser.ui.InternalBrowserActivity
import com.klarna.mobile.sdk.core.util.PropertyDelegate

internal class InternalBrowserControl(private val nativeFunctionsController: NativeComponent) : WishListAdapter, SdkComponent {

    /**
     * The message that most recently opened the browser; every reply reuses its sender and
     * messageId. It stays set after the browser closes. While it is null, hideOnUrl and close
     * events only log an error, and completed does nothing.
     */
    private var message: WebViewMessage? = null
    /**
     * Set through NativeComponent.setActiveUrl, not by openBrowser; only the browser-closed event
     * clears it.
     */
    var activeUrl: String? = null

    private val observable: InternalBrowserObservable = InternalBrowserObservable.getOrCreate()

    /**
     * Only publishes the force-close state to observers; this method changes neither activeUrl nor
     * message.
     */
    fun forceClose() {
        observable.updateState("com.klarna.checkout.browser_FORCE_CLOSE")
    }

    fun hasActiveUrl(): Boolean = activeUrl != null

    override var parentComponent: SdkComponent? by PropertyDelegate()

    fun openBrowser(message: WebViewMessage) {
        observable.addObserver(this)
        this.message = message

        // Without an application there is no context to start the activity from. The observer and
        // message are already stored, so later events are still answered.
        val application = KlarnaMobileSDKCommon.application ?: return
        val intent = Intent(application, InternalBrowserActivity::class.java)

        // The uri parameter wins over url when both are present.
        val uri = getUri(message.params) ?: getUrl(message.params)

        // Both conditions are needed: a show3DSecure message that carries only a uri starts the
        // browser without the 3dSecure flag, though onBrowserEvent still labels its events "3ds".
        val isThreeDSecure = message.action == "show3DSecure"
            && !getUrl(message.params).isNullOrEmpty()

        intent.putExtra("url_data", "{\"uri\":\"$uri\"}")
        intent.putExtra("3dSecure", isThreeDSecure)

        intent.putExtra(
            "successUrl",
            getSuccessUrl(message.params)
        )
        intent.putExtra(
            "failureUrl",
            getFailureUrl(message.params)
        )
        intent.putExtra(
            "hideOnSuccess",
            getHideOnSuccess(message.params)
        )
        intent.putExtra(
            "hideOnFailure",
            getHideOnFailure(message.params)
        )
        intent.putExtra(
            "hideOnUrls",
            getHideOnUrls(message.params)
        )
        // NEW_TASK is required because the start comes from the application context, not an
        // Activity. REORDER_TO_FRONT brings a browser activity already in the task to the front
        // instead of stacking another.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
        application.startActivity(intent)
    }

    /**
     * Actions other than the three handled below are ignored. A missing source is reported as
     * "other" in every reply and analytics payload.
     */
    override fun onBrowserEvent(action: String, source: String?) {
        val cause = source ?: "other"

        // Analytics label: "3ds" for 3-D Secure messages. Otherwise it uses the highest registered
        // internal-browser feature version, e.g. 2 gives "internal-v2" and none gives
        // "internal-v1".
        val version =
            if (message?.action == "show3DSecure") "3ds" else {
                val version = ApiFeatureRegistry.getMaxVersion(ApiFeatureRegistry.INTERNAL_BROWSER)
                "internal-v${version ?: 1}"
            }

        when (action) {
            "completed" -> {
                // completed is acted on only for a 3-D Secure message; for any other message it
                // has no effect.
                if (message?.action == "show3DSecure") {
                    message?.let { message ->
                        val response = WebViewMessage(
                            "completed3DSecure",
                            nativeFunctionsController.componentName,
                            message.sender,
                            message.messageId,
                            mapOf("cause" to cause)
                        )
                        // Replies completed3DSecure to the opener with the same messageId and the
                        // cause; its analytics label is "3ds".
                        nativeFunctionsController.sendMessage(response)
                        logEvent(
                            createAnalyticsEvent(AnalyticsEventType.CLOSE_INTERNAL_BROWSER)
                                .withTypedPayload(InternalBrowserPayload.create("3ds", cause))
                        )
                        Log.d(
                            "InternalBrowserControl",
                            "3DSecure Completed. Status: $source"
                        )
                        return
                    }

                    logError(this, "Can't send 3DSecure response because missing message that triggered Internal Browser to open.")
                }

            }

            "hideOnUrl" -> {
                message?.let { message ->
                    val response = WebViewMessage(
                        "hideOnUrlInternalBrowser",
                        nativeFunctionsController.componentName,
                        message.sender,
                        message.messageId,
                        mapOf("cause" to cause)
                    )

                    // Replies hideOnUrlInternalBrowser with the cause; unlike the close case,
                    // activeUrl stays set.
                    nativeFunctionsController.sendMessage(response)
                    logEvent(
                        createAnalyticsEvent(AnalyticsEventType.CLOSE_INTERNAL_BROWSER)
                            .withTypedPayload(InternalBrowserPayload.create(version, cause))
                    )
                    Log.d(
                        "InternalBrowserControl",
                        "Internal Browser hidden on url: $source"
                    )
                } ?: logError(this, "Can't send Internal Browser hide on url response because missing message that triggered Internal Browser to open.")
            }

            "com.klarna.checkout.browser.BROWSER_CLOSED" -> {
                // Reset active url
                activeUrl = null
                // Notify checkout
                message?.let { message ->
                    val response = WebViewMessage(
                        "hideInternalBrowserResponse",
                        nativeFunctionsController.componentName,
                        message.sender,
                        message.messageId,
                        mapOf("success" to true.toString(), "source" to cause)
                    )
                    // activeUrl was cleared above, so NativeComponent.isMessageHandlerReady reads
                    // false until it is set again. The reply carries success as the string "true"
                    // and the cause as source.
                    nativeFunctionsController.sendMessage(response)

                    Log.d(
                        "InternalBrowserControl",
                        "Internal Browser closed by source: $source"
                    )
                    logEvent(
                        createAnalyticsEvent(AnalyticsEventType.CLOSE_INTERNAL_BROWSER)
                            .withTypedPayload(InternalBrowserPayload.create(version, cause))
                    )

                } ?: logError(this, "Can't send Internal Browser hide internal browser response because missing message that triggered Internal Browser to open.")
            }
        }
    }
}
