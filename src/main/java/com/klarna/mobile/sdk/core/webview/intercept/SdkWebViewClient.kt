/*
 * Answers bridge requests from page scripts with JSON responses built in memory instead of network
 * loads. Both shouldInterceptRequest overloads pass the URL to resolveBridgeResponse. That method
 * looks for the bridge name, validates the request origin, then asks a subclass for a scan-card or
 * scanning-enabled response. A null result lets the WebView load the request normally. Subclasses
 * implement getResponse and getFallbackResponse and can build them with the two create helpers,
 * which serialize a CardScanRequest or BridgeRequest through JsonSerializer.
 */
package com.klarna.mobile.sdk.core.webview.intercept

import android.annotation.TargetApi
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.core.communication.BridgeRequest
import com.klarna.mobile.sdk.core.communication.CardScanRequest
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.util.JsonSerializer
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import java.io.ByteArrayInputStream

internal abstract class SdkWebViewClient : WebViewClient(), SdkComponent {

    private val parentComponentDelegate: PropertyDelegate<SdkComponent> = PropertyDelegate()
    override var parentComponent: SdkComponent? by parentComponentDelegate

    /**
     * These are the domains isValidOrigin accepts: a host must equal one entry or end with a dot
     * followed by it.
     */
    val allowedDomains = arrayOf("selviren.com", "klarna.net", "klarnacdn.net")

    /**
     * Intercepts requests to the in-app SDK bridge.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // This older overload has no WebResourceRequest, so isValidOrigin receives null and
        // returns false; bridge URLs arriving here always fall through to super.
        resolveBridgeResponse(url, null)?.let {
            return it
        }
        return super.shouldInterceptRequest(view, url)
    }

    /**
     * Resolve the request from bridge and provide response
     * @param requestUrl The url to parse to Uri
     */
    @TargetApi(21)
    private fun resolveBridgeResponse(requestUrl: String?, request: WebResourceRequest?): WebResourceResponse? {
        try {
            val uri = Uri.parse(requestUrl)
            // The bridge name may appear anywhere in the URL. A bridge URL with neither method
            // segment returns null below and is loaded normally.
            if (requestUrl?.contains(BridgeConstants.BRIDGE_NAME) == true) {
                if (!isValidOrigin(request, uri)) {
                    return null
                }
                // The scan-card segment is checked first and goes to getFallbackResponse. The id
                // query parameter is passed on even when absent, as null. For example,
                // .../cardScanningEnabled?id=7 calls getResponse("7").
                if (uri.pathSegments.contains(BridgeConstants.SCAN_CARD_METHOD)) {
                    uri.getQueryParameter(BridgeConstants.ID_PARAM).let { id ->
                        return getFallbackResponse(id)
                    }
                } else if (uri.pathSegments.contains(BridgeConstants.CARD_SCANNING_ENABLED_METHOD)) {
                    uri.getQueryParameter(BridgeConstants.ID_PARAM).let { id -> return getResponse(id) }
                }
            }
        } catch (t: Throwable) {
            // Any parse or subclass failure is logged and yields null, so the request goes to the
            // network instead.
            val message = "Failed to parse url for pgw, exception: ${t.message}"
            Logger.log(detailedMessage = message, receiver = this)
            logEvent(AnalyticsEventFactory.create("failedToProcessCardScanning", message))
        }
        return null
    }

    /**
     * Intercepts requests to the in-app SDK bridge.
     */
    @TargetApi(21)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val requestUrl = request?.url?.toString()
        resolveBridgeResponse(requestUrl, request)?.let {
            return it
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Logic to validate the origin request headers in card scanning
     */
    @TargetApi(21)
    private fun isValidOrigin(request: WebResourceRequest? = null, uri: Uri): Boolean {
        // The request's Referer must be https with a host. If the bridge URL carries an origin
        // parameter, it too must be https with a host. Every collected host must fall under
        // allowedDomains.
        request ?: return false
        try {
            val originList = mutableListOf<String>()
            val values = request.requestHeaders
            // A Referer that cannot be parsed counts as absent, which ends in false below.
            val refererUri = try { Uri.parse(values[BridgeConstants.REFERER_HEADER]) } catch (t : Throwable) { null }
            if (refererUri != null) {
                val origin = refererUri.host
                if (refererUri.isHttpsScheme && origin != null) {
                    originList.add(origin)
                    //Check if origin exists
                    val bridgeOriginUri = try { Uri.parse(uri.getQueryParameter(BridgeConstants.ORIGIN_PARAM)) } catch (t : Throwable) { null }
                    // The origin parameter is optional and skipped when it cannot be parsed; if it
                    // is present with another scheme or no host, the whole check fails.
                    if (bridgeOriginUri != null) {
                        val bridgeOrigin = bridgeOriginUri.host
                        if (!bridgeOriginUri.isHttpsScheme || bridgeOrigin == null) return false
                        originList.add(bridgeOrigin)
                    }
                    if (originList.size == 0) return false
                    // For an allowed domain d, hosts d and pay.d pass, while evild fails because
                    // it neither equals d nor ends with .d. A single failing host rejects the
                    // request.
                    if (originList.isNotEmpty()) {
                        // Every origin has to end with one of the allowed domains
                        originList.forEach { origin ->
                            if (!allowedDomains.any { allowedDomain -> origin == allowedDomain || origin.endsWith(".$allowedDomain") }) return false
                        }
                    }
                    return true
                }
            }
            return false
        } catch (t: Throwable) {
            // Unexpected errors reject the origin instead of propagating to the WebView.
            val message = "Failed to parse the origin url in pgw request, exception: ${t.message}"
            Logger.log(detailedMessage = message, receiver = this)
            logEvent(AnalyticsEventFactory.create("failedToParseOriginCardScanning", message))
            return false
        }
    }

    /**
     * getResponse answers the scanning-enabled query and getFallbackResponse answers the scan-card
     * query, as dispatched in resolveBridgeResponse; returning null sends the request to the
     * network.
     */
    abstract fun getResponse(id: String?): WebResourceResponse?

    abstract fun getFallbackResponse(id: String?): WebResourceResponse?

    private val Uri.isHttpsScheme get() = scheme == BridgeConstants.HTTPS_SCHEME


    /**
     * Create CardScan Enabled response for PGW
     */
    fun createCardScanningEnabledResponse(requestId: String?, isSupported: Boolean): WebResourceResponse? {
        // The bytes come from String.toByteArray(), which is UTF-8 in Kotlin and so matches the
        // declared encoding. On failure this returns null, and the request loads normally.
        return try {
            //Create object to be serialized
            val response =  CardScanRequest(requestId,isSupported)
            //Serialize the Json Object
            val jsonObjectString = JsonSerializer.serialize(response)
            WebResourceResponse(
                "application/json",
                "utf-8",
                ByteArrayInputStream(jsonObjectString.toByteArray())
            )
        } catch (t: Throwable) {
            val message = "Failed to create card scan enabled response, exception: ${t.message}"
            Logger.log(detailedMessage = message, receiver= this)
            logEvent(AnalyticsEventFactory.create("failedToCheckIfCardScanningIsSupported", message))
            null
        }
    }

    /**
     *  Create card scanning response for PGW
     */
    fun createCardScanningResponse(requestId: String?, bridgeRequest: BridgeRequest?): WebResourceResponse? {
        // Set the request id
        bridgeRequest?.setId(requestId)
        // The caller's bridgeRequest is given the id before it is serialized. Without one, as from
        // ContextWebViewClient, a BridgeRequest holding the id and four nulls is sent.
        return try {
            //Create object to be serialized
            val response =  bridgeRequest ?: BridgeRequest(requestId, null, null, null, null)
            //Serialize the Json Object
            val jsonObjectString = JsonSerializer.serialize(response)
            WebResourceResponse(
                "application/json",
                "utf-8",
                ByteArrayInputStream(jsonObjectString.toByteArray())
            )
        } catch (t: Throwable) {
            val message = "Failed to create card scanning response, exception: ${t.message}"
            Logger.log(detailedMessage = message, receiver = this)
            logEvent(AnalyticsEventFactory.create("failedToProcessCardScanning", message))
            null
        }
    }
}
