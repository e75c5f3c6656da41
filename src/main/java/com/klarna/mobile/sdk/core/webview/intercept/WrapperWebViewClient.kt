/*
 * Connects a WebView to its WebViewWrapper: page start and finish are forwarded to the wrapper.
 * Intercepted requests are reported as JSON network events to an optional callback before
 * SdkWebViewClient's bridge handling runs. On navigation, PDF links and scheme-relative URLs are
 * rewritten and loaded.
 */
package com.klarna.mobile.sdk.core.webview.intercept

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.klarna.mobile.sdk.core.webview.WebViewWrapper
import org.json.JSONObject

internal class WrapperWebViewClient(private val wrapper: WebViewWrapper, context: Context) :
    ContextWebViewClient(context) {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        wrapper.onPageFinished()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        wrapper.onPageStarted()
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        sendNetworkEvent(request)
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Both overloads return handleUrl's answer; false lets the WebView navigate to the URL
     * unchanged.
     */
    @TargetApi(21)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(view, url)
    }

    private fun handleUrl(view: WebView, url: String): Boolean {
        var overrided = false
        when {
            // Open PDF files in google doc
            url.endsWith(".pdf") -> {
                view.loadUrl("https://docs.google.com/viewerng/viewer?url=${Uri.encode(url)}")
                overrided = true
            }
            url.startsWith("//") -> {
                view.loadUrl("https:$url")
                overrided = true
            }
        }
        return overrided
    }

    /**
     * While this is unset, built events are discarded.
     */
    private var eventCallback: ((String) -> Unit)? = null

    fun setEventCallback(callback: (String) -> Unit) {
        eventCallback = callback
    }

    /**
     * The event has the same shape as in FullscreenWebViewClient: EVENT_TYPE, then Headers, Method
     * and Url from API 21, otherwise an Error entry.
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
