/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on, taking the address from
 * the assetWebViewUrl extra. When the ADD_CUSTOMER_DETAILS extra is true and the user is logged
 * in, the stored customer id is appended as a customerid query parameter. Without a URL the screen
 * closes at once.
 */
package com.lanvetro.app.views

import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import app.core.AppPrefs
import com.lanvetro.coast.R
import com.google.android.material.appbar.MaterialToolbar

class ContentAssetWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_asset_web_view)

        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        findViewById<AppCompatImageButton>(R.id.back_button).apply {
            setOnClickListener { super.onBackPressed() }
        }

        // Launching this activity without any extras throws here because of the non-null
        // assertion.
        intent.extras!!.let {
            val storeUrl: String? = it.getString("assetWebViewUrl")
            val shouldAddCustomerDetails: Boolean = it.getBoolean("ADD_CUSTOMER_DETAILS", false)
            storeUrl?.let { url ->
                val webView: WebView = findViewById(R.id.web_view)
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView.webViewClient = WebViewClient()

                val webSettings: WebSettings = webView.settings
                webSettings.javaScriptEnabled = true
                webSettings.domStorageEnabled = true

                // When the flag is off or the user is not logged in, the URL loads as given.
                // appendQueryParameter keeps any existing query and adds one more parameter.
                val builtUrl: String? =
                    if (!shouldAddCustomerDetails) url else if (AppPrefs.fromContext(baseContext).isLoggedIn) {
                        Uri.parse(url).buildUpon()
                            .appendQueryParameter(
                                "customerid",
                                AppPrefs.fromContext(baseContext).customerId
                            )
                            .build()
                            .toString()
                    } else url

                builtUrl?.let {
                    webView.loadUrl(it)
                }
            } ?: super.onBackPressed()
        }
    }
}
