/*
 * Builds one SDK component that groups a communication component, a WebView manager and a native
 * bridge controller under itself as their parent. The communication component is created first,
 * then the manager, which gets a weak reference to it, and then the bridge controller, which gets
 * weak references to both. Attaching WebViews and page loads log analytics events and hand the
 * WebView to the manager and bridge controller. Callbacks, delegates, return URLs, payment
 * components and messages are all passed through to the bridge controller.
 */
package com.klarna.mobile.sdk.component

import android.webkit.WebView
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.component.analytics.event.payload.EventContextProvider
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.component.control.PaymentComponents
import com.klarna.mobile.sdk.component.control.UserAgentProvider
import com.klarna.mobile.sdk.component.control.WebViewMessageHandler
import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.component.util.EnvironmentUtils
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.communication.CommunicationComponent
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.webview.WebViewManager
import com.klarna.mobile.sdk.core.webview.WebViewOwnership
import com.klarna.mobile.sdk.core.webview.WebViewStorage as WebViewRegistry
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.util.UUID

internal class KlarnaComponent(parentComponent: SdkComponent) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate<SdkComponent?>(parentComponent)

    /**
     * This is created in its initializer, before the init block runs, so the WeakReferences handed
     * to the manager and bridge controller point to an object this class keeps strongly reachable.
     */
    private val communication: CommunicationComponent = CommunicationComponent().also {
        it.parentComponent = this
    }

    /**
     * A random UUID fixed for the lifetime of this component instance.
     */
    val sessionId = UUID.randomUUID().toString()

    private val bridgeController: NativeComponent

    private val webViewManager: WebViewManager

    /**
     * The init block runs after the property initializers above, so communication and sessionId
     * are already set when the initialization event is built from this component.
     */
    init {
        EnvironmentUtils.setIntegration(optionsController?.integration)
        ApiFeatureRegistry.replaceFeatures()
        val event = AnalyticsEventFactory.create(AnalyticsEventType.CONTROLLER_INITIALIZED)
            .withTypedPayload(EventContextProvider.create(this))
        logEvent(event)

        webViewManager =
            WebViewManager(webViewListenerRef = WeakReference(communication)).also {
                it.parentComponent = this
            }

        // This must come after webViewManager is assigned, because the controller keeps a weak
        // reference to the manager.
        bridgeController =
            NativeComponent(
                messageQueueController = WeakReference(communication),
                webViewStateController = WeakReference(webViewManager)
            ).also {
                it.parentComponent = this
            }
    }

    /**
     * The WebView is wrapped as primary but not owned by the SDK, and only the bridge controller
     * registers it.
     */
    fun attachWebView(webView: WebView) {
        val wrapper = webViewManager.createWebViewWrapper(
            webView = webView,
            ownership = WebViewOwnership.PRIMARYUNOWNED
        )
        bridgeController.registerWebViewWrapper(wrapper = wrapper)

        val event = AnalyticsEventFactory.create(AnalyticsEventType.ATTACH_WEB_VIEW)
            .withWebView(webView = webView)
        logEvent(event)
    }

    /**
     * The event is logged before the manager handles the new page.
     */
    fun onNewPageWillLoad(webView: WebView) {
        val event = AnalyticsEventFactory.create(AnalyticsEventType.NEW_PAGE_WILL_LOAD)
            .withWebView(webView = webView)
        logEvent(event)

        webViewManager.handleNewPage(webView = webView)
    }

    /**
     * Unlike attachWebView, the wrapper is marked as owned, carries the session data, is added to
     * the shared WebView registry and is registered through registerWebView.
     */
    fun attachOwnedWebView(webView: WebView, sessionData: String?) {
        val wrapper = webViewManager.createWebViewWrapper(
            webView = webView,
            ownership = WebViewOwnership.PRIMARYOWNED,
            sessionData = sessionData
        )
        WebViewRegistry.instance.register(wrapper)
        bridgeController.registerWebView(wrapper = wrapper)

        val event = AnalyticsEventFactory.create(AnalyticsEventType.ATTACH_WEB_VIEW)
            .withWebView(webView = webView)
        logEvent(event)
    }

    fun release() {
        bridgeController.showFullscreenFromParent()
    }

    /**
     * The same callback is stored on both the communication component and the bridge controller.
     */
    fun setMessageListener(callback: (String) -> Unit) {
        communication.callback = callback
        bridgeController.setCallback(callback)
    }

    fun setControllerDelegate(delegate: WebViewMessageHandler) {
        bridgeController.addDelegate(delegate = delegate)
    }

    @Throws(MalformedURLException::class)
    fun handleReturnUrl(returnURL: String) {
        bridgeController.validateAndSetReturnUrl(returnURL = returnURL)
    }

    fun setPaymentCallback(pc: PaymentComponents) {
        bridgeController.setPaymentComponents(pc = pc)
    }

    fun handleWebViewMessage(message: WebViewMessage) {
        bridgeController.sendMessage(message)
    }

    companion object {

        fun getUserAgent(): String {
            return UserAgentProvider.get()
        }
    }
}
