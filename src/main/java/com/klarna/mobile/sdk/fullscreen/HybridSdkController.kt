package com.klarna.mobile.sdk.fullscreen

import android.webkit.WebView
import com.klarna.mobile.sdk.api.KlarnaEventListener
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.hybrid.KlarnaHybridSDK
import com.klarna.mobile.sdk.api.hybrid.KlarnaHybridSDKCallback
import com.klarna.mobile.sdk.bridge.HybridSDKAbstraction
import com.klarna.mobile.sdk.component.KlarnaComponent
import com.klarna.mobile.sdk.component.SdkType
import com.klarna.mobile.sdk.analytics.AnalyticLogger as AnalyticsLogger
import com.klarna.mobile.sdk.analytics.AnalyticsManager
import com.klarna.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.klarna.mobile.sdk.config.init.ManagerInitializer
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.component.control.IntegrationHolder
import com.klarna.mobile.sdk.dispatch.ApiFeaturesHandler
import com.klarna.mobile.sdk.dispatch.ExperimentsHandler
import com.klarna.mobile.sdk.dispatch.ExternalAppHandler
import com.klarna.mobile.sdk.dispatch.ExternalBrowserDelegate
import com.klarna.mobile.sdk.dispatch.FocusScrollingDelegate
import com.klarna.mobile.sdk.dispatch.FullscreenMessageHandler
import com.klarna.mobile.sdk.dispatch.HandshakeDelegate
import com.klarna.mobile.sdk.dispatch.InternalBrowserDelegate
import com.klarna.mobile.sdk.dispatch.LoggingDelegate
import com.klarna.mobile.sdk.dispatch.MerchantEventController
import com.klarna.mobile.sdk.dispatch.SeparateFullscreenDelegate
import com.klarna.mobile.sdk.dispatch.VisibilityHandler
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger

import java.lang.ref.WeakReference
import java.net.MalformedURLException

/**
 * Sets up the bridge controller and its delegates for the hybrid SDK.
 */
internal class HybridSdkController(
    hybridSDK: HybridSDKAbstraction,
    returnURL: String,
    eventListener: WeakReference<KlarnaHybridSDKCallback>
) : SdkComponent {

    /**
     * ConfigManager is a process-wide instance. Each new controller repoints its parent to itself,
     * so the most recent controller wins.
     */
    override val configManager = ConfigManager.getInstance().apply { parentComponent = this@HybridSdkController }

    /**
     * Unlike the config manager, each controller gets its own analytics manager.
     */
    override var analyticsManager = AnalyticsManager(AnalyticsLogger.getInstance())
        .apply { parentComponent = this@HybridSdkController }

    /**
     * The options controller of the component.
     */
    override val optionsController = IntegrationHolder(
        SdkType.HybridType(hybridSDK !is KlarnaHybridSDK)
    )

    /**
     * The bridge controller of the component.
     */
    private var bridgeController: KlarnaComponent = KlarnaComponent(parentComponent = this)

    // This controller is always the root component.
    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}

    /**
     * Action handler which takes care of triggers in case event listener is set.
     */
    private lateinit var eventCallbackHandler: FullscreenCallbackHandler

    /**
     * The event listener.
     */
    private var eventListenerRef: WeakReference<KlarnaHybridSDKCallback> = eventListener

    /**
     * Used only when no event listener is present at construction time.
     */
    private var messageHandler = FullscreenMessageHandler()

    private var featuresHandler = MerchantEventController()

    private var authorizationHandler = ApiFeaturesHandler()

    private var paymentsHandler = ExperimentsHandler()

    private var sessionHandler = LoggingDelegate()

    private var experimentHandler = FocusScrollingDelegate()

    private var externalAppHandler = SeparateFullscreenDelegate()

    private var cacheHandler = ExternalBrowserDelegate()

    private var fullscreenHandler = VisibilityHandler()

    private var nativeCallbackHandler = ExternalAppHandler()

    private var assetHandler = InternalBrowserDelegate()

    private var deviceInfoHandler = HandshakeDelegate()

    /**
     * The blacklist matcher for URL checks.
     */
    private val blacklistMatcher = BlacklistMatcher()

    /**
     * Setup failures here are logged and swallowed, so the controller is still built and the
     * delegates below are still registered.
     */
    init {
        try {
            // Throws on purpose when no application is available, so that attachParentComponent is
            // skipped.
            KlarnaMobileSDKCommon.application?.applicationContext
                ?: throw NullPointerException("Failed to retrieve application context")
            // Initialize configuration and assets for hybrid sdk
            ManagerInitializer.attachParentComponent(this)
        } catch (throwable: Throwable) {
            Logger.e(this, "Failed to initialize assets, error: ${throwable.message}")
        }

        // Registered unconditionally. Delegates are then added in the order shown.
        bridgeController.setControllerDelegate(externalAppHandler)
        // use callback handler if event listener is set, otherwise use default message handler
        val eventListener = this.eventListenerRef.get()
        // The weak reference is read once. A listener that is collected later does not switch the
        // controller back to messageHandler.
        if (eventListener == null) {
            bridgeController.setControllerDelegate(messageHandler)
        } else {
            // The lateinit field is assigned only on this branch and is read nowhere else in this
            // class.
            eventCallbackHandler = FullscreenCallbackHandler(eventListener)
            bridgeController.setControllerDelegate(eventCallbackHandler)
        }
        bridgeController.setControllerDelegate(deviceInfoHandler)
        bridgeController.setControllerDelegate(assetHandler)
        bridgeController.setControllerDelegate(nativeCallbackHandler)
        bridgeController.setControllerDelegate(fullscreenHandler)
        bridgeController.setControllerDelegate(cacheHandler)
        bridgeController.setControllerDelegate(experimentHandler)
        bridgeController.setControllerDelegate(sessionHandler)
        bridgeController.setControllerDelegate(paymentsHandler)
        bridgeController.setControllerDelegate(authorizationHandler)
        bridgeController.setControllerDelegate(featuresHandler)
        try {
            // Only MalformedURLException is caught here. Any other exception thrown by
            // handleReturnUrl escapes the constructor.
            bridgeController.handleReturnUrl(returnURL)
        } catch (exception: MalformedURLException) {
            Logger.e(this, "Failed to set return url")
        }
    }

    /**
     * The event logger.
     */
    override fun logEvent(builder: AnalyticsEvent.Builder) =
        SdkComponent.SdkComponentHelper.logEvent(this, builder)

    /**
     * Notifies the bridge controller that a new page will load.
     */
    fun onNewPageWillLoad(webView: WebView) =
        bridgeController.onNewPageWillLoad(webView)

    /**
     * Add a Klarna event listener
     *
     * @param listener to trigger on event
     */
    fun addEventListener(listener: KlarnaEventListener) =
        featuresHandler.addListener(listener)

    /**
     * Remove a Klarna event listener
     *
     * @param listener to remove
     */
    fun removeEventListener(listener: KlarnaEventListener) =
        featuresHandler.removeListener(listener)

    /**
     * Returns the result of attachWebView. The bridge stays active after the attach.
     */
    fun attachWebView(webView: WebView) =
        bridgeController.attachWebView(webView)

    /**
     * Checks whether the given URL is matching any of the blacklist URLs from the SDK configuration
     * @param url to be matched
     * @return true if URL is allowed, false if not
     */
    fun isUrlAllowed(url: String): Boolean {
        // When the configuration, the SDK section or the blacklist is missing, the matcher gets
        // null and every URL is allowed.
        return !blacklistMatcher.matchesBlacklist(url, configManager.getAsset()?.configuration?.klarnaSdk?.blacklistUrls)
    }

    /**
     * Hands the callback straight to the bridge controller's message listener.
     */
    fun addUrlCallback(callback: (url: String) -> Unit) {
        bridgeController.setMessageListener(callback)
    }

    companion object {

        /**
         * Static, so the version can be read without building a controller.
         */
        fun getSdkVersion(): String = com.klarna.mobile.sdk.component.util.EnvironmentUtils.getSdkVersion()
    }
}
