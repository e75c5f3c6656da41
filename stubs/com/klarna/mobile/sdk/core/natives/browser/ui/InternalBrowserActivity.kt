// Stand-in for the payments SDK's in-app browser activity: shows the page given in "url_data".
package com.klarna.mobile.sdk.core.natives.browser.ui

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import org.json.JSONObject

class InternalBrowserActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("url_data")?.let { runCatching { JSONObject(it).optString("uri") }.getOrNull() }
            ?.takeIf { it.isNotEmpty() }?.let { webView.loadUrl(it) } ?: finish()
    }
}
