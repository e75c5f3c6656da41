/*
 * Creates and owns the WebView behind a payment view. It registers the WebView, the shared
 * callback list and twelve delegates with a component manager, attaches the WebView to the payment
 * view, and loads a locally cached wrapper page into it. Messages from the page go through
 * dispatchMessage, which marks any named bridge method PENDING in an ActionStateTracker before
 * handing the message to the component manager. The callback list object is shared with the
 * component manager, and every access here locks on it. The construction order matters: property
 * initializers run first, then init registers components and only then loads the wrapper.
 */
package com.klarna.mobile.sdk.payments.controller

import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.klarna.mobile.sdk.api.KlarnaEventListener
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.webview.FullscreenWebView
import com.klarna.mobile.sdk.core.webview.intercept.FullscreenWebViewClient
import com.klarna.mobile.sdk.component.KlarnaComponent as ComponentManager
import com.klarna.mobile.sdk.component.SdkType
import com.klarna.mobile.sdk.analytics.AnalyticLogger
import com.klarna.mobile.sdk.analytics.AnalyticsManager
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.core.constants.AnalyticsKeys
import com.klarna.mobile.sdk.core.constants.BridgeMethod
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.config.init.ManagerInitializer
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.wrapper.cache.PaymentsWrapperCache
import com.klarna.mobile.sdk.component.control.IntegrationHolder
import com.klarna.mobile.sdk.component.control.PaymentComponents
import com.klarna.mobile.sdk.dispatch.ApiFeaturesHandler
import com.klarna.mobile.sdk.dispatch.ExperimentsHandler
import com.klarna.mobile.sdk.dispatch.ExternalAppHandler
import com.klarna.mobile.sdk.dispatch.ExternalBrowserDelegate
import com.klarna.mobile.sdk.dispatch.HandshakeDelegate
import com.klarna.mobile.sdk.dispatch.InternalBrowserDelegate
import com.klarna.mobile.sdk.dispatch.LoggingDelegate
import com.klarna.mobile.sdk.dispatch.MerchantEventController
import com.klarna.mobile.sdk.dispatch.SeparateFullscreenDelegate
import com.klarna.mobile.sdk.dispatch.SessionHandler
import com.klarna.mobile.sdk.dispatch.VisibilityHandler
import com.klarna.mobile.sdk.core.log.Logger
import java.lang.ref.WeakReference

/**
 * Internal controller object, which connects and controls WebView, components and [KlarnaPaymentView].
 */
@Suppress("unused")
internal class PaymentViewController(private val paymentView: PaymentViewAbstraction) : SdkComponent {

    /**
     * Starts false. This class only reads it, through isInitialized.
     */
    var ready: Boolean = false

    /**
     * Starts true. setAvailable reports an attempt to turn it back on after it went false, but
     * still stores the value.
     */
    private var available: Boolean = true

    /**
     * The config manager from getInstance is given this controller as its parent.
     */
    override val configManager: ConfigManager = ConfigManager.getInstance().apply {
        parentComponent = this@PaymentViewController
    }

    /**
     * Each controller builds its own AnalyticsManager around the logger from
     * AnalyticLogger.getInstance and parents it to itself.
     */
    override var analyticsManager: AnalyticsManager = AnalyticsManager(AnalyticLogger.getInstance()).apply {
        parentComponent = this@PaymentViewController
    }

    /**
     * The PaymentsType flag is true when paymentView is any PaymentViewAbstraction other than
     * KlarnaPaymentView.
     */
    override val optionsController = IntegrationHolder(SdkType.PaymentsType(paymentView !is KlarnaPaymentView))

    /**
     * Written by dispatchMessage and updateActionState.
     */
    private val actionStates = ActionStateTracker()

    private val componentManager = ComponentManager(this)

    /**
     * Declared after optionsController because its initializer reads
     * optionsController.integration, and Kotlin runs property initializers in declaration order.
     */
    private var webView: WebView = FullscreenWebView(paymentView.context, optionsController.integration)

    /**
     * addCallback and removeCallback mirror every callback into this handler as well as into the
     * local list.
     */
    private val sessionHandler = SessionHandler(this)
    private val pageFinishedHandler = ExternalAppHandler()
    private val navigationHandler = HandshakeDelegate()
    private val loadStateHandler = InternalBrowserDelegate()
    private val errorHandler = ExternalBrowserDelegate()
    private val visibilityHandler = VisibilityHandler()
    private val lifecycleHandler = LoggingDelegate()
    private val resultHandler = SeparateFullscreenDelegate()
    private val fullscreenDelegate = FullscreenMessageHandler()
    private val deepLinkHandler = ExperimentsHandler()
    private val logHandler = ApiFeaturesHandler()
    /**
     * Holds the listeners added and removed through addEventListener and removeEventListener.
     */
    private val eventListenerHandler = MerchantEventController()

    /**
     * This same list object is handed to the component manager in init, so later additions and
     * removals here are visible there.
     */
    private val callbacks: MutableList<KlarnaPaymentViewCallback> by lazy {
        mutableListOf<KlarnaPaymentViewCallback>()
    }

    /**
     * Assigned in init before loadWrapper runs, because loadWrapper sets it on the WebView.
     */
    private lateinit var webViewClient: FullscreenWebViewClient

    init {
        // Failures here are only logged. Construction goes on and the WebView is still set up.
        try {
            if (KlarnaMobileSDKCommon.application?.applicationContext == null) {
                // A missing application context takes the same logging path as a failed attach and
                // skips attachParentComponent.
                throw NullPointerException("Failed to retrieve application context")
            }

            ManagerInitializer.attachParentComponent(this)
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to initialize assets, error: ${throwable.message}")
        }

        // Logged whether or not the attach above succeeded.
        logEvent(
            AnalyticsEventFactory.create(AnalyticsEventType.PAYMENTS_CONTROLLER_INIT)
                .withPaymentView(paymentView)
                .withWebView(webView)
        )

        // Register payments components
        componentManager.attachOwnedWebView(webView, paymentView.category)
        // The view and WebView are passed as weak references, while the callback list is passed as
        // the live object.
        componentManager.setPaymentCallback(
            PaymentComponents(
                WeakReference(paymentView),
                WeakReference(webView),
                getCallbacks()
            )
        )
        // Delegates are registered before the WebView client exists and before any page is loaded.
        registerComponents()

        webViewClient = FullscreenWebViewClient(componentManager, paymentView)
        webViewClient.parentComponent = this

        // Must stay after webViewClient is assigned, since loadWrapper reads it.
        loadWrapper()
    }

    /**
     * Reading necessary config data from SharedPreferences.
     */
    private fun readPreferences(): HashMap<String, String> {
        val configAttributes: HashMap<String, String> by lazy { HashMap<String, String>() }
        val preferences = PreferenceManager.getDefaultSharedPreferences(paymentView.context)
        AnalyticsKeys.getKeyMapping().forEach { keyMapping ->
            val key = keyMapping.key
            when (key) {
                //  Booleans
                "klarna_test_app_use_new_api" -> {
                    if (preferences.contains(keyMapping.key)) {
                        preferences.getBoolean(keyMapping.key, false).run {
                            configAttributes[keyMapping.value] = this.toString()
                        }
                    }
                }
                //  Strings
                else -> {
                    preferences.getString(keyMapping.key, null)
                        ?.takeIf { it.isNotBlank() }
                        ?.let { configAttributes[keyMapping.value] = it }
                }
            }
        }
        return configAttributes
    }

    private fun loadWrapper() {
        // Runs only while the WebView has no parent, so a second call does nothing.
        if (webView.parent == null) {
            webView.webViewClient = webViewClient
            // Attached hidden, filling the payment view in both dimensions.
            webView.visibility = View.INVISIBLE
            paymentView.addView(
                webView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // A null path means no cached wrapper file. That case is logged and nothing is loaded.
            val wrapperPath = PaymentsWrapperCache.getWrapperFilePath()
            if (wrapperPath != null) {
                Uri.parse("file://$wrapperPath").buildUpon().apply {
                    appendQueryParameter("mockkp", true.toString())
                    appendQueryParameter("storeall", true.toString())
                    appendQueryParameter("loglevel", 0.toString())
                    try {
                        // Any throw from the settings change or the load is logged, and the
                        // WebView stays without a page.
                        webView.settings.allowFileAccess = true
                        webView.loadUrl(build().toString())
                    } catch (throwable: Throwable) {
                        Logger.error(
                            this@PaymentViewController,
                            "Failed to load url, exception: ${throwable.message}"
                        )
                    }
                }
            } else {
                Logger.error(
                    this@PaymentViewController,
                    "Failed to get wrapper path, unable to initialize Acme Payments. This is a fatal error."
                )
            }
        }
    }

    /**
     * Registers each of the twelve delegate fields declared above. A new delegate field needs its
     * own line here as well.
     */
    private fun registerComponents() {
        // Register shared delegates for payments components
        componentManager.setControllerDelegate(sessionHandler)

        componentManager.setControllerDelegate(navigationHandler)
        componentManager.setControllerDelegate(loadStateHandler)

        componentManager.setControllerDelegate(pageFinishedHandler)
        componentManager.setControllerDelegate(visibilityHandler)
        componentManager.setControllerDelegate(errorHandler)
        componentManager.setControllerDelegate(lifecycleHandler)

        componentManager.setControllerDelegate(resultHandler)
        componentManager.setControllerDelegate(fullscreenDelegate)

        componentManager.setControllerDelegate(deepLinkHandler)
        componentManager.setControllerDelegate(logHandler)
        componentManager.setControllerDelegate(eventListenerHandler)
    }

    internal fun getAvailable(): Boolean {
        return available
    }

    /**
     * Returns [KlarnaPaymentView] attached to this controller.
     */
    internal fun getPaymentView(): PaymentViewAbstraction {
        return paymentView
    }

    /**
     * Expose [webView] internally.
     *
     * @return the instance of [webView].
     */
    internal fun getWebView(): WebView {
        return webView
    }

    internal fun setWebView(webView: WebView) {
        // Only swaps the reference. The new WebView is not given the client, added to the view or
        // registered with the component manager, yet loadUrl and getWebView use it from then on.
        this.webView = webView
    }

    /**
     * Check whether any callbacks are registered.
     */
    internal fun hasCallbacks() = synchronized(getCallbacks()) {
        // Locks the shared list so the check cannot interleave with addCallback or removeCallback.
        getCallbacks().isNotEmpty()
    }

    /**
     * Get the available state
     */
    internal fun isAvailable() = available

    /**
     * Get the initialization state
     */
    internal fun isInitialized() = ready

    /**
     * Returns the registered [callbacks].
     *
     * @return the instance of [callbacks].
     */
    @JvmName("callbackList") private fun getCallbacks() = callbacks


    // region SdkComponent

    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}
    // endregion

    /**
     * Remove a [KlarnaPaymentViewCallback] observing a [KlarnaPaymentView].
     */
    fun removeCallback(callback: KlarnaPaymentViewCallback) {
        // The session handler and the local list change under one lock, so they stay in step.
        synchronized(getCallbacks()) {
            sessionHandler.removeCallback(callback)
            getCallbacks().remove(callback)
        }
    }

    internal fun setAvailable(value: Boolean) {
        // A change from false to true is logged as an error event but is still applied below.
        if (!available && value) {
            logEvent(
                AnalyticsEventFactory.createError(
                    "isAvailableCanNotBecomeTrueOnceBecomeFalse",
                    "Once `isAvailable` becomes false, it will not become true again."
                )
            )
        }
        // Logged only on a real change. Setting the same value twice logs one event at most.
        if (available != value) {
            logEvent(
                AnalyticsEventFactory.create(AnalyticsEventType.PAYMENT_VIEW_AVAILABILITY_CHANGED)
                    .withPaymentView(paymentView)
            )
        }
        available = value
    }

    fun removeEventListener(listener: KlarnaEventListener) {
        eventListenerHandler.removeListener(listener)
    }

    internal fun notifyError(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) {
        // Copies the list under the lock, then calls the callbacks outside it. A callback can
        // therefore add or remove callbacks without a concurrent-modification error and without
        // the lock being held.
        for (callback in synchronized(getCallbacks()) { getCallbacks().toList() }) {
            callback.onErrorOccurred(view, error)
        }
    }

    internal fun addCallback(callback: KlarnaPaymentViewCallback) {
        synchronized(getCallbacks()) {
            // The session handler receives every call, duplicates included. Only the local list
            // skips a callback it already holds.
            sessionHandler.addCallback(callback)
            if (!getCallbacks().contains(callback)) {
                getCallbacks().add(callback)
            }
        }
    }

    internal fun dispatchMessage(message: WebViewMessage) {
        // When the params name a bridge method, that method is marked PENDING before handling. A
        // second dispatch while it is still pending then triggers the tracker's duplicate report.
        // Params with no method go straight to the component manager.
        MessageParser.parseBridgeMethod(message.params)?.let { method ->
            updateActionState(method, ActionState.PENDING)
        }
        componentManager.handleWebViewMessage(message)
    }

    fun loadUrl(url: String) {
        // Targets whichever WebView is current, including one set through setWebView.
        webView.loadUrl(url)
    }

    internal fun addMessageCallback(callback: (String) -> Unit) {
        // The same callback goes to both the WebView client and the component manager.
        webViewClient.setEventCallback(callback)
        componentManager.setMessageListener(callback)
    }

    fun addEventListener(listener: KlarnaEventListener) {
        eventListenerHandler.addListener(listener)
    }

    fun updateActionState(method: BridgeMethod?, state: ActionState) {
        // A null method is ignored.
        method?.let {
            actionStates.updateState(action = method, newState = state)
        }
    }
}
