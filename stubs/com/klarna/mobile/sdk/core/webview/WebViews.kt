// Stand-in for the payments SDK's web view management: ownership kinds, the id store of wrapped web
// views, the manager that wraps them, the SDK's own WebView and the bridge message holder.
package com.klarna.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.klarna.mobile.sdk.component.SdkType
import com.klarna.mobile.sdk.core.communication.CommunicationComponent
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import java.lang.ref.WeakReference

enum class WebViewOwnership { PRIMARYOWNED, PRIMARYUNOWNED, FULLSCREEN }

/** The process-wide store of wrapped web views by id. */
class WebViewStorage private constructor() {
    private val wrappers = HashMap<Int, WebViewWrapper>()
    private var lastId = 0

    @Synchronized
    fun nextId(wrapper: WebViewWrapper): Int = (++lastId).also { wrappers[it] = wrapper }

    @Synchronized
    fun register(wrapper: WebViewWrapper): Int = nextId(wrapper)

    @Synchronized
    fun getWrapperFor(id: Int): WebViewWrapper? = wrappers[id]

    fun webViewWrapper(id: Int): WebViewWrapper? = getWrapperFor(id)

    @Synchronized
    fun removeWrapper(id: Int) {
        wrappers.remove(id)
    }

    companion object {
        val instance = WebViewStorage()

        fun registry(): WebViewStorage = instance
    }
}

/** Wraps the web views a component works with and keeps the current one. */
internal class WebViewManager(private val webViewListenerRef: WeakReference<CommunicationComponent>) {
    var parentComponent: SdkComponent? = null
    private var current: WebViewWrapper? = null

    fun createWebViewWrapper(
        webView: WebView,
        ownership: WebViewOwnership,
        sessionData: String? = null
    ): WebViewWrapper = WebViewWrapper(webView, ownership, sessionData).also {
        if (ownership != WebViewOwnership.FULLSCREEN) current = it
    }

    fun setWebViewWrapper(wrapper: WebViewWrapper) {
        current = wrapper
    }

    fun handleNewPage(webView: WebView) {
        current?.takeIf { it.webView === webView }?.onPageStarted()
    }
}

/** The SDK's own web view, with JavaScript and DOM storage on. */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class FullscreenWebView(context: Context, val integration: SdkType?) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}

/** A bridge message as received from a web view, with the bridge data it came with. */
class WebViewBridgeMessage(val bridgeData: BridgeData?, val message: WebViewMessage?) {
    class BridgeData(val version: String?)
}
