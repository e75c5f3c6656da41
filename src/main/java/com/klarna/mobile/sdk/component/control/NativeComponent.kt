/*
 * Acts as the component named "Native" on a message queue. When built it registers with the queue
 * and sends a handshake; incoming messages are passed to its delegates, and replies go out through
 * sendMessage. Other requests are routed to helpers it owns: the internal browser control, an
 * external URI opener, a presenter that moves and scales web views, a key-value store and a
 * registry of owned and unowned web views. A separate fullscreen dialog is run by a
 * FullscreenController that showFullscreen creates; showFullscreenFromParent builds its web view,
 * dismissFullscreen replaces it, and the setters and loaders act on whichever controller is
 * current.
 */
package com.klarna.mobile.sdk.component.control

import android.net.Uri
import android.view.ViewGroup
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.analytics.events.createAnalyticsEvent as analyticsEvent
import com.klarna.mobile.sdk.core.analytics.events.createAnalyticsEvent as errorEvent
import com.klarna.mobile.sdk.payload.ErrorDetails
import com.klarna.mobile.sdk.component.analytics.model.payload.FullscreenConfigurationPayload
import com.klarna.mobile.sdk.browsercontrol.ExternalBrowserOpener
import com.klarna.mobile.sdk.browsercontrol.InternalBrowserControl
import com.klarna.mobile.sdk.fullscreen.PlacementConfig2 as FullscreenConfiguration
import com.klarna.mobile.sdk.fullscreen.FullscreenController
import com.klarna.mobile.sdk.fullscreen.FullscreenPresenter
import com.klarna.mobile.sdk.fullscreen.FullscreenState
import com.klarna.mobile.sdk.fullscreen.NativeComponent as WebViewClientFactory
import com.klarna.mobile.sdk.product.KeyValueStore
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.communication.CommunicationComponent
import com.klarna.mobile.sdk.core.communication.CommunicationHandler
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.webview.FullscreenWebView
import com.klarna.mobile.sdk.core.webview.WebViewManager
import com.klarna.mobile.sdk.core.webview.WebViewOwnership
import com.klarna.mobile.sdk.core.webview.WebViewStorage
import com.klarna.mobile.sdk.core.webview.WebViewWrapper
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

/**
 * Both collaborators are held weakly, so either can be cleared while this object lives. Uses of
 * the queue log an analytics error when it is gone; uses of the web view manager simply skip their
 * work.
 */
internal class NativeComponent(
    private var messageQueueController: WeakReference<CommunicationComponent>,
    var webViewStateController: WeakReference<WebViewManager>
) : CommunicationHandler, SdkComponent {
    override var parentComponent: SdkComponent? by PropertyDelegate()
    val componentName: String = "Native"
    override val componentType: String = "Native"
    var returnUrl: String? = null
    /**
     * Starts empty and is replaced by setPaymentComponents; error events read the payment view and
     * web view from it.
     */
    private var paymentComponents = PaymentComponents()

    private val delegates = ArrayList<WebViewMessageHandler>()
    /**
     * These helpers get this component as parentComponent when built, so they are linked to it
     * before init runs.
     */
    private val viewManager = FullscreenPresenter().apply {
        parentComponent = this@NativeComponent
    }

    private val messageHandler = InternalBrowserControl(this).also { it.parentComponent = this }
    private val uriHandler = ExternalBrowserOpener().also { it.parentComponent = this }
    private val keyValueStore = KeyValueStore()
    private val webViewRegistry = WebViewRegistry()

    private val webViewClientFactory = WebViewClientFactory().also { it.parentComponent = this }

    private var fullscreenController: FullscreenController? = null
    private var urlCallback: ((String) -> Unit)? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order, so the helpers above and
     * paymentComponents already exist here. The handshake is sent even when registration failed;
     * in that case sendMessage logs the missing queue a second time.
     */
    init {
        // Register with the message queue
        messageQueueController.get()?.registerComponent(this, componentName) ?: run {
            Logger.logError(this, "Message queue shouldn't be null")
            logEvent(
                errorEvent(
                    "missingMessageQueueController",
                    "Message queue shouldn't be null"
                ).withPaymentView(paymentComponents.getPaymentView())
            )
        }

        // Send handshake message
        sendMessage(WebViewMessage("handshake", componentName, "", "", emptyMap()))
    }

    /**
     * True only while the internal browser control holds an active URL.
     */
    val isMessageHandlerReady: Boolean get() = messageHandler.hasActiveUrl()
    val isQueueAvailable: Boolean get() = messageQueueController.get() != null
    /**
     * These getters call the presenter on every read; nothing is cached.
     */
    val isWebViewMoved: Boolean get() = viewManager.showFullscreen()
    val isWebViewReplaced: Boolean get() = viewManager.replaceOverlay()

    private val isViewRegistered: Boolean get() = viewManager.hasSourceId()
    val isViewScaled: Boolean get() = viewManager.addScreenshot()
    val viewState: Boolean? get() = viewManager.restoreWebView()

    fun getStoredValueOrDefault(key: String, default: String?) =
        keyValueStore.getOrDefault(key, default)

    fun hasComponent(component: String): Boolean =
        messageQueueController.get()?.hasComponent(component) ?: false

    /**
     * Every delegate whose canHandle accepts the message handles it, not just the first, so two
     * matching delegates both act. It returns false, and logs an error event, only when none
     * matched.
     */
    override fun handleMessage(message: WebViewMessage): Boolean {
        var isMessageHandled = false
        delegates.forEach {
            if (it.canHandle(message)) {
                it.handleMessage(message, this)
                isMessageHandled = true
            }
        }
        if (!isMessageHandled) {
            Logger.logError(this, "Unhandled message with action ${message.action}")
            logEvent(
                errorEvent(
                    "failedToFindHandlerForAction",
                    "Unhandled message with action ${message.action}"
                ).withMessage(message)
            )
        }
        return isMessageHandled
    }

    fun forwardToViewManager(message: WebViewMessage? = null) {
        viewManager.moveWebView(message)
    }

    fun forwardToMessageHandler(message: WebViewMessage) {
        messageHandler.openBrowser(message)
    }

    /**
     * Passes this component along with the message. If the queue is gone, the message is dropped
     * and the error event carries it.
     */
    fun sendMessage(message: WebViewMessage) {
        messageQueueController.get()?.enqueueMessage(message, this) ?: run {
            Logger.logError(this, "Message queue shouldn't be null")
            logEvent(
                errorEvent(
                    "missingMessageQueueController",
                    "Message queue shouldn't be null"
                ).withPaymentView(paymentComponents.getPaymentView())
                    .withMessage(message)
            )
        }
    }

    /**
     * There is no duplicate check: a delegate added twice is asked, and may handle a message,
     * twice.
     */
    fun addDelegate(delegate: WebViewMessageHandler) {
        delegates.add(delegate)
        (delegate as? SdkComponent)?.let { it.parentComponent = this }
    }

    fun openUrl(url: String) {
        webViewRegistry.loadUrl(url)
    }

    fun setPaymentComponents(pc: PaymentComponents) {
        paymentComponents = pc
        viewManager.storePaymentComponents(pc)
    }

    /**
     * The callback is read only when showFullscreenFromParent builds a web view client, so a web
     * view already shown keeps the callback it was built with.
     */
    fun setCallback(callback: (String) -> Unit) {
        urlCallback = callback
    }

    fun getStoredValue(key: String) = keyValueStore.get(key)

    @Throws(MalformedURLException::class)
    fun validateAndSetReturnUrl(returnURL: String) {
        if (returnURL.contains("://")) {
            logEvent(analyticsEvent(AnalyticsEventType.RETURN_URL_SET).withPayload(ErrorDetails.fromUrl(returnURL)))
            this.returnUrl = returnURL
        } else {
            logEvent(
                errorEvent(
                    "invalidReturnUrl",
                    "URL must contain \":\\\\\""
                ).withPayload(ErrorDetails.fromUrl(returnURL))
            )
            throw MalformedURLException("Invalid return url")
        }
    }

    /**
     * Nothing is destroyed unless a controller exists and storage still has a wrapper for its web
     * view id. In that case the wrapper is marked dismissed, handed to the web view manager and
     * removed from storage. Its web view is detached from its parent before destroy, then
     * showFullscreenFromParent tries to build a replacement.
     */
    fun dismissFullscreen(url: String) {
        val fullscreenRef = fullscreenController
        if (fullscreenRef != null) {
            val webViewId = fullscreenRef.webViewId

            val storage = WebViewStorage.instance
            val wrapper = storage.getWrapperFor(webViewId)
            if (wrapper != null) {
                wrapper.setDismissed(true)

                val state = webViewStateController.get()
                state?.setWebViewWrapper(wrapper)
                storage.removeWrapper(webViewId)

                // Detach the web view from its parent
                val deadWebView = wrapper.getWebView()
                val parentView = deadWebView?.parent as? ViewGroup
                parentView?.removeView(deadWebView)
                deadWebView?.removeAllViews()
                deadWebView?.destroy()
                showFullscreenFromParent()
            }
        }

        // Reads the controller again, as it may have been replaced above
        fullscreenController?.loadUrl(url)
    }

    val activeUrl: String?
        get() = messageHandler.activeUrl

    companion object {
        val featureKeys: List<String> = listOf("experiments", "api-features")
    }

    fun setActiveUrl(string: String) {
        messageHandler.activeUrl = string
    }

    /**
     * False when no fullscreen controller has been created.
     */
    fun isFullscreenShowing(): Boolean {
        return fullscreenController?.isDialogShowing ?: false
    }

    fun setViewState(string: String?) {
        viewManager.sourceId = string
    }

    fun getFullscreenState(): FullscreenState {
        return viewManager.state
    }

    /**
     * setScale goes to the presenter's overlay, while setHeight goes to the fullscreen controller
     * and does nothing when there is none.
     */
    fun setScale(value: Float) {
        viewManager.updateOverlayHeight(value)
    }

    fun setHeight(value: Float) {
        fullscreenController?.setWebViewHeight(value)
    }

    /**
     * Only asks the browser to force-close; activeUrl stays set here.
     */
    fun resetMessageHandler() {
        messageHandler.forceClose()
    }

    /**
     * Owned and unowned web views are kept apart. The separate-fullscreen methods refuse to run
     * until at least one unowned web view is registered.
     */
    fun registerWebView(wrapper: WebViewWrapper) {
        webViewRegistry.addOwnedWebView(
            wrapper
        )
    }

    fun handleUri(uri: Uri) {
        uriHandler.openUrl(uri)
    }

    fun loadHtmlSnippet(htmlSnippet: String, url: String) {
        fullscreenController?.loadHtml(htmlSnippet, url)
    }

    fun registerWebViewWrapper(wrapper: WebViewWrapper) {
        webViewRegistry.addUnownedWebView(wrapper)
    }

    fun loadUrl(url: URL) {
        webViewRegistry.loadUrl(url)
    }

    /**
     * Returns true only when a controller exists and its dialog is not showing; with no controller
     * yet it returns false. A second request is logged as a duplicate when the presenter has a
     * source id or the dialog is up, but the logging does not stop the call: with a source id and
     * a closed dialog, the dialog is still shown.
     */
    fun openSeparateFullscreen(fullscreenConfiguration: FullscreenConfiguration): Boolean {
        if (!webViewRegistry.hasUnownedWebViews) {
            logEvent(
                errorEvent(
                    "failedToShowSeparateFullscreen",
                    "Missing parent web view to show separate fullscreen dialog from"
                ).withPaymentView(paymentComponents.getPaymentView())
                    .withPayload(FullscreenConfigurationPayload.fromConfiguration(fullscreenConfiguration))
            )
            return false
        }

        val context = webViewRegistry.getContext()

        if (context != null) {
            if (isViewRegistered) {
                logEvent(
                    errorEvent(
                        "tryingToShowSeparateFullscreenTwice",
                        "Tried to show a separate fullscreen while another one is already showing"
                    ).withPaymentView(paymentComponents.getPaymentView())
                        .withWebView(paymentComponents.getWebView())
                )
            } else if (fullscreenController?.isDialogShowing == true) {
                logEvent(
                    errorEvent(
                        "tryingToShowSeparateFullscreenTwice",
                        "Tried to show a separate fullscreen while another one is already showing"
                    ).withPaymentView(paymentComponents.getPaymentView())
                        .withWebView(paymentComponents.getWebView())
                )
            }

            val controller = fullscreenController
            if (controller != null && !controller.isDialogShowing) {
                fullscreenController?.show(context, fullscreenConfiguration)
                return true
            }
        }

        return false
    }

    fun setFullscreenBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        hasPadding: Boolean
    ) {
        fullscreenController?.scrollWebView(
            left,
            top,
            right,
            bottom,
            hasPadding
        )
    }

    /**
     * Returns without logging when there is no context, or when the web view manager is gone or
     * gives no wrapper. Otherwise the new web view gets a client built with the current
     * urlCallback and is installed through showFullscreen.
     */
    fun showFullscreenFromParent() {
        if (!webViewRegistry.hasUnownedWebViews) {
            logEvent(
                errorEvent(
                    "failedToShowSeparateFullscreen",
                    "Missing parent web view to show separate fullscreen dialog from"
                ).withPaymentView(paymentComponents.getPaymentView())
            )
            return
        }

        val context = webViewRegistry.getContext()
        if (context != null) {
            val integration = optionsController?.integration
            val fullscreenWebView = FullscreenWebView(context, integration)
            val state = webViewStateController.get()
            val wrapper = state?.createWebViewWrapper(fullscreenWebView, WebViewOwnership.FULLSCREEN)
            if (wrapper != null) {
                fullscreenWebView.setWebViewClient(
                    webViewClientFactory.createWebView(
                        wrapper,
                        context,
                        urlCallback
                    )
                )
                // The storage assigns the id that the new controller is built with.
                val id = WebViewStorage.instance.nextId(wrapper)
                showFullscreen(wrapper, id)
            }
        }
    }

    fun isWebViewMessageAccepted(message: WebViewMessage) = viewManager.validateTransition(message)

    fun isSenderAllowed(message: WebViewMessage) = viewManager.isSourceAllowed(message.sender)

    /**
     * Each call replaces the primary web view, held weakly, and the current controller with a new
     * one for this id; setHeight, loadUrl and the other controller calls then address the new one.
     */
    fun showFullscreen(wrapper: WebViewWrapper, id: Int) {
        val webViewRef = WeakReference(wrapper)
        webViewRegistry.primaryWebView = webViewRef
        val fullscreenController = FullscreenController(this, id)
        this.fullscreenController = fullscreenController
        fullscreenController.parentComponent = this
    }

}
