/*
 * Shows the store's size guide page in a WebView, under a toolbar with the size guide title and an
 * up arrow. start resolves the site URL for the store saved in settings, appends the size-guide
 * path, and launches the activity through createIntent, which carries the URL as an intent extra.
 * onCreate reads that extra back and loads it. A loading indicator stays visible until
 * onPageFinished hides it.
 */
package com.lanvetro.app.shop.sizeGuide

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.AppCache
import app.common.BaseActivity
import app.databinding.WebViewActivityBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R

class SizeGuideWebViewActivity : BaseActivity() {

    lateinit var binding: WebViewActivityBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.setScreen(ScreenValue.SIZE_GUIDE)
        binding = WebViewActivityBinding.inflate(layoutInflater)
        binding.webViewLoading.visibility = View.VISIBLE

        setSupportActionBar(binding.webViewToolbar)
        supportActionBar?.apply {
            title = getString(R.string.Sizeguide)
            setDisplayHomeAsUpEnabled(true)
        }

        // JavaScript and DOM storage are switched on so the page's scripts and local storage work
        // inside the WebView.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.webViewLoading.visibility = View.GONE
            }

            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }
        // If the extra is absent, nothing loads and the loading indicator stays on screen.
        intent.getStringExtra("com.lanvetro.app.sizeguide.url")?.also {
            binding.webView.loadUrl(it)
        }

        setContentView(binding.root)
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        // Any menu item, including the up arrow, leaves the screen as a back press.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppCache.refreshStartupIfStale(this)
    }

    companion object {
        fun createIntent(context: Context, url: String): Intent = Intent(context, SizeGuideWebViewActivity::class.java).putExtra("com.lanvetro.app.sizeguide.url", url)
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?) {
            if (context != null) {
                val store = SettingsRepo(context).store
                val siteUrl = LanvetroApp.appConfig.resolveShareUrl(context, store)
                val sizeGuideUrl = "$siteUrl/page/size-guide.html?gpshopper"
                context.startActivity(createIntent(context, sizeGuideUrl))
            }
        }
    }
}
