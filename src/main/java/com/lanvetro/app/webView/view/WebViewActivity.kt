package com.lanvetro.app.webView.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lanvetro.coast.R

/**
 * In-app web page: loads EXTRA_URL in a WebView under a toolbar titled EXTRA_TITLE. Payment pages subclass it to
 * watch the redirects (createWebViewClient) and to always show the toolbar (isToolbarVisible).
 */
open class WebViewActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TITLE = "WebViewActivity_title"
        const val EXTRA_URL = "WebViewActivity_url"
        const val DISPOSABLE_TAG = "WebViewActivity"

        fun open(context: Context, title: String?, url: String?) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }
    }

    protected lateinit var webView: WebView

    /** The toolbar shows when a subclass asks for it or when the page has a title. */
    open fun isToolbarVisible(): Boolean = !intent.getStringExtra(EXTRA_TITLE).isNullOrEmpty()

    open fun createWebViewClient(): WebViewClient = WebViewClient()

    /** A payment provider's page: its redirect with a status goes back to the caller, with the first token found. */
    protected fun redirectClient(statusKey: String, tokenKey: String, vararg tokenParams: String) = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            val status = uri.getQueryParameter("status") ?: return false
            intent.putExtra(statusKey, status)
            tokenParams.firstNotNullOfOrNull { uri.getQueryParameter(it) }?.let { intent.putExtra(tokenKey, it) }
            setResult(RESULT_OK, intent)
            finish()
            return true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val toolbar = findViewById<Toolbar>(R.id.web_view_toolbar)
        toolbar.title = intent.getStringExtra(EXTRA_TITLE)
        toolbar.visibility = if (isToolbarVisible()) View.VISIBLE else View.GONE
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val loading = findViewById<View>(R.id.web_view_loading)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = createWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                loading.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) } ?: finish()
    }

    override fun onBackPressed() {
        if (this::webView.isInitialized && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
