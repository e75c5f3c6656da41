package com.klarna.mobile.sdk.core.webview.intercept

import android.content.Context
import android.webkit.WebResourceResponse

internal open class ContextWebViewClient(private val context: Context) : SdkWebViewClient() {
    /**
     * Reports card scanning as not supported.
     */
    override fun getResponse(id: String?): WebResourceResponse? {
        return createCardScanningEnabledResponse(id, false)
    }

    /**
     * Returns a card scanning response without a bridge request.
     */
    override fun getFallbackResponse(id: String?): WebResourceResponse? {
        return createCardScanningResponse(id, null)
    }
}
