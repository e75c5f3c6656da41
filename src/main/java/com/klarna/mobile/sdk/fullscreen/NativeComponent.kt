package com.klarna.mobile.sdk.fullscreen

import android.content.Context
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.webview.WebViewWrapper
import com.klarna.mobile.sdk.core.webview.intercept.WrapperWebViewClient

/**
 * SDK component that creates WebViewClients attached to itself as parent component.
 */
internal class NativeComponent : SdkComponent {
    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * Creates a WebViewClient with a callback injected.
     */
    fun createWebView(
        webViewWrapper: WebViewWrapper,
        webViewContext: Context,
        callback: ((String) -> Unit)?
    ): WrapperWebViewClient =
        WrapperWebViewClient(webViewWrapper, webViewContext).also {
            it.parentComponent = this

            // A null callback leaves the client's existing eventCallback unchanged.
            if (callback != null) {
                it.setEventCallback(callback)
            }

        }
}
