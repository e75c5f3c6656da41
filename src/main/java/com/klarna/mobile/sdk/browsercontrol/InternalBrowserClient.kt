/*
 * Drives an in-app WebView: it reports load progress, navigation and host security to an
 * InternalBrowserListener, and decides for each URL whether the WebView loads it, an external app
 * opens it, or it is rewritten first. resolveUri should run before the page loads, because it
 * binds the observable that all state updates go through and fills the blocked-URL list that
 * shouldOverrideUrlLoading checks. Completion and hide signals go to that observable and are
 * driven by flags read from params. Links that are not http go through handleExternalUrl, which
 * tries an app, then a web fallback, then a store page.
 */
package com.klarna.mobile.sdk.browsercontrol

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.core.communication.MessageParser
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.core.util.IntentLauncher
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URISyntaxException

/**
 * params is read on every call and never cached, so replacing it changes which URLs hide the
 * browser, whether the 3dSecure completion check runs, and which success and failure URLs are
 * compared.
 */
internal class InternalBrowserClient(
    var params: Map<String, String>
) : WebViewClient() {

    private var contract: InternalBrowserListener? by PropertyDelegate()
    private var observable: InternalBrowserObservable? by PropertyDelegate()

    /**
     * Set by clearHistoryOnFinish and consumed by the next onPageFinished, so history is cleared
     * once, after the loading page has finished.
     */
    private var clearHistoryPending: Boolean = false

    /**
     * Filled only by resolveUri from the request's blacklist array and never cleared. It is
     * matched against the raw URL in shouldOverrideUrlLoading and is separate from the list that
     * getBlacklist builds from params.
     */
    private val blacklist: MutableList<String> = mutableListOf()


    private fun hideOnUrlMatch(url: String) {
        val passedUrl = url.removeSuffix("/")
        if (!getBlacklist().isNullOrEmpty() && getBlacklist().contains(passedUrl)) {
            observable?.updateState("hideOnUrl", passedUrl)
        }
    }

    /**
     * Re-parses params on each call, so hideOnUrlMatch parses twice per URL. Trailing slashes are
     * stripped so entries compare like trimmed URLs.
     */
    private fun getBlacklist(): List<String> {
        val parsedValues = MessageParser.parseUrlList(params)
        return parsedValues.map {
            it.removeSuffix("/")
        }
    }

    private fun isThreeDSecure(): Boolean {
        return params["3dSecure"] == "true"
    }


    override fun onPageFinished(view: WebView, url: String?) {
        contract?.onPageLoaded(url)

        url?.apply {
            val isHttps = startsWith("https://")
            val hostname = Uri.parse(this).host
            contract?.setSecureHost(isHttps, hostname ?: "")
        }

        // Clearing only after the page has finished leaves the finished page as the current entry,
        // so the navigation state sent next reflects the cleared history.
        if (clearHistoryPending) {
            clearHistoryPending = false
            view.clearHistory()
        }
        contract?.updateNavigationState(view.canGoForward(), view.canGoBack())
        contract?.setLoading(false)
        // Injected again after every load because each new document gets a fresh window object. It
        // replaces window.print so that printing calls window.KLARNA_PRINT.print(); failures are
        // only logged.
        try {
            view.loadUrl("javascript:(function(){ window.print = function(){ window.KLARNA_PRINT.print();}})();")
        } catch (e: Throwable) {
            Logger.error(this, e.message ?: "Unknown Error")
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        contract?.setLoading(true)
    }

    /**
     * Order matters: failures on http(s) URLs are reported at once. For any other scheme,
     * handleExternalUrl is tried first, and the failure is reported only if no app, fallback or
     * store page took the URL.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        if (failingUrl.startsWith("http") || !handleExternalUrl(view, failingUrl)) {
            contract?.onLoadFailed(failingUrl)
        }
    }

    /**
     * Returning true stops the WebView from loading the URL; returning false lets it load
     * normally.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when {
            // Blacklisted URLs are always blocked
            blacklist.contains(url) -> {
                // The listener is told about the URL, but the WebView never loads it. This check
                // runs before scheme handling, so a scheme-relative entry must match the raw
                // "//..." form.
                contract?.onUrlOpened(url)
                return true
            }

            // When the registry reports the internal-browser feature enabled at 2, a URL listed in
            // params can hide the browser. Processing still continues below.
            ApiFeatureRegistry.isFeatureEnabled("internal-browser", 2) -> {
                hideOnUrlMatch(url)
            }
        }

        // Add the https scheme to scheme-relative URLs
        val urlSchemeProcessed = if (url.startsWith("//")) {
            "https:$url"
        } else {
            url
        }

        when {
            // Bypass external checks for phone and messaging links
            urlSchemeProcessed.startsWith("tel:") ||
                    urlSchemeProcessed.startsWith("sms:") ||
                    urlSchemeProcessed.startsWith("smsto:") ||
                    urlSchemeProcessed.startsWith("mms:") ||
                    urlSchemeProcessed.startsWith("mmsto:") -> {
                // Phone and messaging links go straight to an activity, without the intent parsing
                // of handleExternalUrl. On any failure the method returns false, so the WebView
                // itself attempts the URL.
                try {
                    // Open external app if installed
                    val mobileNumberIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlSchemeProcessed)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    val context = view.context
                    context.startActivity(mobileNumberIntent)
                    return true
                } catch (e: ActivityNotFoundException) {
                    val message = "ActivityNotFoundException was thrown when trying to resolve url in internal browser. error: ${e.message}"
                    Logger.error(this, "$message\nurl: $urlSchemeProcessed")
                    AnalyticsDispatcher.dispatch(this, AnalyticsEventFactory.error("externalActivityNotFound", message).withExtras(mapOf("url" to urlSchemeProcessed)))
                } catch (e: URISyntaxException) {
                    val message = "URISyntaxException was thrown when trying to resolve url in internal browser. error: ${e.message}"
                    Logger.error(this, "$message\nurl: $urlSchemeProcessed")
                    AnalyticsDispatcher.dispatch(this, AnalyticsEventFactory.error("internalBrowserUriSyntaxException", message).withExtras(mapOf("url" to urlSchemeProcessed)))
                } catch (e: Throwable) {
                    Logger.error(this, "Failed to open external activity when trying to resolve url ($urlSchemeProcessed) in internal browser. error: ${e.message}")
                }

                return false
            }

            // With 3dSecure set, the raw URL is compared with the success and failure URLs. This
            // does not stop loading, and the checks below still decide the return value.
            isThreeDSecure() -> {
                notifyCompletion(url)

                // Fall through to the next checks
            }
        }

        return when {
            urlSchemeProcessed.startsWith("file") -> {
                false
            }

            // Handle external non-http url
            !urlSchemeProcessed.startsWith("http") && handleExternalUrl(view, urlSchemeProcessed) -> {
                true
            }

            urlSchemeProcessed.endsWith(".pdf") -> {
                // Open PDF files through the Google Docs viewer
                val pdfScript = """(function(){ this.document.location.href = 'https://docs.google.com/viewer?url=${Uri.encode(urlSchemeProcessed).replace("'", "%27")}&noreload=true';})();"""
                // Uri.encode leaves single quotes unescaped, so they are replaced with %27 to keep
                // the quoted JavaScript string intact. The method returns true because the script
                // performs the navigation.
                view.loadUrl("javascript:$pdfScript")
                true
            }

            else -> {
                false
            }
        }
    }

    private fun notifyCompletion(url: String) {
        when {
            params["hideOnSuccess"] == "true" && url == params["successUrl"] -> {
                val reason = if (params["successUrl"] == params["failureUrl"]) {
                    "completed"
                } else {
                    "success"
                }
                observable?.updateState("completed", reason)
            }

            params["hideOnFailure"] == "true" && url == params["failureUrl"] -> {
                val reason = if (params["successUrl"] == params["failureUrl"]) {
                    "completed"
                } else {
                    "failure"
                }
                observable?.updateState("completed", reason)
            }
        }
    }

    /**
     * Binds the observable used by every state update and appends the request's blacklist entries,
     * which build up across calls. A missing or non-array blacklist is skipped. A missing uri
     * throws JSONException, but only after any blacklist entries have already been added.
     */
    @Throws(JSONException::class)
    fun resolveUri(data: JSONObject): String {
        observable = InternalBrowserObservable.getOrCreate()

        val blacklist: JSONArray? = data.optJSONArray("blacklist")
        if (blacklist != null) {
            (0 until blacklist.length()).map { index ->
                val blacklistEntry = blacklist.getString(index)
                this@InternalBrowserClient.blacklist.add(blacklistEntry)
            }
        }
        val uriData = data.getString("uri")

        // Add the https scheme to scheme-relative URLs
        val resolvedUri = if (uriData.startsWith("//")) {
            "https:$uriData"
        } else {
            uriData
        }
        // The result is either a plain URL or a javascript: URL meant for loadUrl. It uses the
        // same quote escaping as shouldOverrideUrlLoading.
        var pdfResolvedUri = resolvedUri
        // Open PDF files through the Google Docs viewer
        if (resolvedUri.endsWith(".pdf")) {
            pdfResolvedUri = """javascript:(function(){ this.document.location.href = 'https://docs.google.com/viewer?url=${Uri.encode(resolvedUri).replace("'", "%27")}&noreload=true';})();"""
        }
        return pdfResolvedUri
    }

    fun setListener(listener: InternalBrowserListener?) {
        contract = listener
    }

    /**
     * Returns true only when something took over: an app through the intent, an http(s)
     * browser_fallback_url loaded in the WebView, or a store page for the intent's package. Every
     * exception is caught and logged, and the method then returns false.
     */
    fun handleExternalUrl(view: WebView, url: String): Boolean {
        val target = if (url.startsWith("bankid://")) replaceRedirectParam(url) else url
        try {
            // URI_INTENT_SCHEME accepts intent: URIs that carry extras, a package and a component,
            // so the fields below are adjusted before launching.
            val intent = Intent.parseUri(target, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // With component and selector cleared and BROWSABLE added, the intent cannot name a
            // specific activity. It resolves through intent filters, limited to the named package
            // if one was given.
            intent.component = null
            intent.selector = null
            val context = view.context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (IntentLauncher.launch(context, intent, true)) {
                contract?.onExternalAppOpened()
                return true
            }

            if (intent.hasExtra("browser_fallback_url")) {
                val fallbackUrl = intent.getStringExtra("browser_fallback_url") ?: ""
                val fallbackScheme = Uri.parse(fallbackUrl).scheme
                // Only http or https fallbacks, compared case-insensitively, are loaded. Other
                // schemes fall through to the store check.
                if (fallbackScheme.equals("http", true) || fallbackScheme.equals("https", true)) {
                    view.loadUrl(fallbackUrl)
                    return true
                }
            }

            val remotePackage = intent.`package`
            if (remotePackage != null) {
                val marketIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$remotePackage")
                )
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (IntentLauncher.launch(context, marketIntent, false)) {
                    context.startActivity(marketIntent)
                    contract?.onExternalAppOpened()
                    return true
                }
            }
        } catch (e: ActivityNotFoundException) {
            val message = "ActivityNotFoundException was thrown when trying to resolve url in internal browser. error: ${e.message}"
            Logger.error(this, "$message\nurl: $target")
            AnalyticsDispatcher.dispatch(this, AnalyticsEventFactory.error("externalActivityNotFound", message).withExtras(mapOf("url" to target)))
        } catch (e: URISyntaxException) {
            val message = "URISyntaxException was thrown when trying to resolve url in internal browser. error: ${e.message}"
            Logger.error(this, "$message\nurl: $target")
            AnalyticsDispatcher.dispatch(this, AnalyticsEventFactory.error("internalBrowserUriSyntaxException", message).withExtras(mapOf("url" to target)))
        } catch (e: Throwable) {
            Logger.error(this, "Failed to open external activity when trying to resolve url ($target) in internal browser. error: ${e.message}")
        }

        return false
    }

    private fun replaceRedirectParam(url: String): String {
        val DUMMY_RETURN_URI = "null"
        return url.replaceAfter("redirect=", DUMMY_RETURN_URI)
    }


    /**
     * Only raises the flag; the history is cleared in the next onPageFinished.
     */
    fun clearHistoryOnFinish() {
        clearHistoryPending = true
    }

    /**
     * Every method is called through the nullable contract, so events are dropped while no
     * listener is set.
     */
    interface InternalBrowserListener {
        fun onExternalAppOpened()
        fun onUrlOpened(url: String)
        fun setLoading(state: Boolean)
        fun setSecureHost(secure: Boolean, host: String)
        fun updateNavigationState(canGoForwards: Boolean, canGoBack: Boolean)
        fun onPageLoaded(url: String?)
        fun onLoadFailed(url: String)
    }
}
