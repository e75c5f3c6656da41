/*
 * Routes navigation in the fullscreen payment WebView. Web URLs open in a Custom Tab and file URLs
 * stay in the WebView. Any other URL is parsed as an intent and launched externally, with a
 * browser fallback URL or an app market page as later options. Each outcome is reported through
 * logEvent or Logger. Each intercepted request is also turned into a JSON network event for the
 * callback set with setEventCallback, before SdkWebViewClient's bridge handling runs.
 */
package com.klarna.mobile.sdk.core.webview.intercept

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import com.klarna.mobile.sdk.component.KlarnaComponent
import com.klarna.mobile.sdk.core.analytics.event.payload.UrlPayloadFactory
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.IntentLauncher
import org.json.JSONObject
import java.net.URISyntaxException

internal class FullscreenWebViewClient(
        private val commonSDKController: KlarnaComponent,
        private val paymentView: PaymentViewAbstraction
) : ContextWebViewClient(paymentView.context) {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The controller is notified after each finished page, including pages the WebView loaded
        // itself because handleWebUrl returned false.
        commonSDKController.onNewPageWillLoad(view!!)
    }

    override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
    ): WebResourceResponse? {
        // The event is sent before super resolves bridge requests, so bridge calls are reported as
        // well.
        sendNetworkEvent(request)
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Both overloads share handleWebUrl; returning true tells the WebView the URL was handled
     * elsewhere and must not be loaded in place.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        return handleWebUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleWebUrl(view, url)
    }

    private fun handleWebUrl(view: WebView?, url: String?): Boolean {
        var loadedUrl = false
        when {
            url != null && (url.contains("http://") || url.contains("https://")) -> {
                // Only URLs matching Patterns.WEB_URL open in a Custom Tab; a URL that fails the
                // match leaves loadedUrl false, and the WebView loads it itself.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    try {
                        val builder = CustomTabsIntent.Builder()
                        builder.setShowTitle(true)
                        val customTabsIntent = builder.build()
                        customTabsIntent.launchUrl(paymentView.context, Uri.parse(url))
                        loadedUrl = true
                    } catch (t: Throwable) {
                        // A failed Custom Tab launch is only logged; loadedUrl stays false, so the
                        // WebView loads the URL instead.
                        val message = "Failed to load custom tabs intent for url $url, exception: ${t.message}"
                        Logger.log(detailedMessage = message, receiver = this)
                    }
                }
            }
            url != null && url.contains("file://") -> {
                // Leave this WebView to load the URL by returning false here.
                loadedUrl = false
            }
            else -> {
                logEvent(
                    AnalyticsEventFactory.create(
                        "failedToVerifyUrlForInternalBrowser",
                        "Failed to verify the provided url that was loaded in PaymentsWebView with Patterns.WEB_URL.matcher()"
                    ).withPaymentView(paymentView)
                        .withExtras(mapOf("url" to (url ?: "not-available")))
                )
                loadedUrl = handleIntentUrl(view, url)
            }
        }
        return loadedUrl
    }

    /**
     * Returns true only when an external app, the fallback URL or a market page was opened. The
     * three options are tried in that order and exclude each other, so a fallback URL with a
     * non-web scheme means no market page is tried.
     */
    private fun handleIntentUrl(view: WebView?, url: String?): Boolean {
        var loadedUrl = false
        try {
            // URI_INTENT_SCHEME parses intent: URIs together with their extras and package, so
            // browser_fallback_url can be read below; a malformed URI throws URISyntaxException,
            // which is caught below.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            val packageManager = paymentView.context.packageManager
            // Adding the browsable category and clearing component and selector leave only the
            // URI, category and package to pick the target. The flag mask then removes any URI
            // read, write, persistable or prefix grant the URI asked for.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (IntentLauncher.launch(paymentView.context, intent, true)) {
                loadedUrl = true
                logEvent(AnalyticsEventFactory.create(AnalyticsEventType.OPEN_EXTERNAL_APP).withTypedPayload(UrlPayloadFactory.create(url)))
            } else if (intent.hasExtra("browser_fallback_url")) {
                val intentFallbackURL = intent.getStringExtra("browser_fallback_url")
                val fallbackScheme = intentFallbackURL?.let { Uri.parse(it).scheme }
                if ("http".equals(fallbackScheme, ignoreCase = true) || "https".equals(fallbackScheme, ignoreCase = true)) {
                    view?.loadUrl(intentFallbackURL.orEmpty())
                    loadedUrl = true
                    logEvent(AnalyticsEventFactory.create(AnalyticsEventType.OPEN_EXTERNAL_APP_FALLBACK_URL).withTypedPayload(UrlPayloadFactory.create(url)))
                }
            } else if (intent.getPackage() != null || url?.contains("bankid://") == true) {
                loadedUrl = openAppMarketPage(intent, packageManager, url)
            }
            // Success returns here. Every other path, including the caught exceptions, ends with
            // the failedToResolveFullscreenUrl event and returns false.
            if (loadedUrl) {
                return loadedUrl
            }
        } catch (e: ActivityNotFoundException) {
            logEvent(AnalyticsEventFactory.create("externalActivityNotFound", "ActivityNotFoundException was thrown when trying to resolve url in fullscreen").withExtras(mapOf("url" to (url ?: "not-available"))))
        } catch (e: URISyntaxException) {
            logEvent(AnalyticsEventFactory.create("fullscreenLoadUriSyntaxException", "URISyntaxException was thrown when trying to resolve url in fullscreen").withExtras(mapOf("url" to ( url ?: "not-available"))))
        } catch (t: Throwable) {
            Logger.log(detailedMessage ="Failed to handle url $url, exception: ${t.message}", receiver = this)
        }

        logEvent(
            AnalyticsEventFactory.create(
                "failedToResolveFullscreenUrl",
                "Failed to resolve $url when overriding fullscreen url loading"
            )
        )

        return loadedUrl
    }

    private fun openAppMarketPage(
            intent: Intent,
            packageManager: PackageManager,
            url: String?
    ): Boolean {
        var loadedUrl = false
        var packageName: String? = ""
        packageName = if (url != null && url.contains("bankid://")) {
            "com.bankid.bus"
        } else {
            intent.getPackage()
        }
        try {
            val newIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

          if (IntentLauncher.launch(paymentView.context, newIntent, false)) {
                logEvent(AnalyticsEventFactory.create(AnalyticsEventType.OPEN_EXTERNAL_APP_MARKET_PAGE).withTypedPayload(UrlPayloadFactory.create(url)))
                loadedUrl = true
            }
        } catch (e: ActivityNotFoundException) {
            // Failures are logged and leave loadedUrl false, so handleIntentUrl falls through to
            // its failure event.
            val message = "ActivityNotFoundException was thrown when trying to open external app market page. error: ${e.message}"
            Logger.log(detailedMessage = "$message\npackage name: $packageName", receiver = this)
            logEvent(AnalyticsEventFactory.create("externalActivityNotFound", message).withExtras(mapOf("packageName" to packageName)))
        } catch (e: URISyntaxException) {
            val message = "URISyntaxException was thrown when trying to open external app market page. error: ${e.message}"
            Logger.log(detailedMessage = "$message\npackage name: $packageName", receiver = this)
            logEvent(AnalyticsEventFactory.create("appMarketUriSyntaxException", message).withExtras(mapOf("packageName" to packageName)))
        } catch (e: Throwable) {
            val message = "Failed to open external activity when trying to open external app market page for ($packageName). error: ${e.message}"
            Logger.log(detailedMessage = message, receiver= this)
        }

        return loadedUrl
    }


    /**
     * Set through setEventCallback; while it is null, network events are still built but then
     * dropped.
     */
    private var eventCallback: ((String) -> Unit)? = null

    fun setEventCallback(callback: (String) -> Unit) {
        eventCallback = callback
    }

    /**
     * Builds an object with EVENT_TYPE EVENT_NETWORK plus Headers, Method and Url; below API 21 it
     * adds only an Error entry. The callback runs on whatever thread WebView uses for
     * shouldInterceptRequest.
     */
    private fun sendNetworkEvent(request: WebResourceRequest?) {
        if (request == null) return

        val networkEvent = JSONObject()
        networkEvent.put("EVENT_TYPE", "EVENT_NETWORK")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkEvent.put("Headers", request.requestHeaders.toString())
            networkEvent.put("Method", request.method)
            networkEvent.put("Url", request.url)
        } else {
            networkEvent.put("Error", "This feature is only available for Android version >= Lollipop (Api 21)")
        }

        val callback = eventCallback ?: return

        callback(networkEvent.toString())
    }
}
