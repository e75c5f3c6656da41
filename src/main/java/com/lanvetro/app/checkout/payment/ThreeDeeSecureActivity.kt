/*
 * Runs a card 3-D Secure challenge in a web view and hands the outcome back to the caller. On
 * create it gets a URL and an optional cookie for the ThreeDS message in the intent, sets the
 * cookie and loads the URL. After each page finishes it reads the page text, and if that text
 * parses as a Complete3DSecureResult with a non-null success, it returns the result with
 * RESULT_OK. Back, any toolbar item, and the error dialog's callback all end the screen with
 * RESULT_CANCELED. Intent extras under fixed keys carry the message and order in, and the result
 * back out.
 */
package com.lanvetro.app.checkout.payment

import timber.log.Timber

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.core.AppCache
import app.evtelor.EvtelorFacadeHolder
import app.common.BaseActivity
import app.error.ErrorDisplay
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payments.Complete3DSecureResult
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.lanvetro.mobile.service.retro.model.payments.UrlWithCookie
import com.google.gson.Gson
import com.google.gson.JsonParser
import eu.livotov.labs.android.d3s.D3SView
import io.reactivex.Single

class ThreeDeeSecureActivity : BaseActivity() {

    companion object {
        private val TAG: String = ThreeDeeSecureActivity::class.java.simpleName

        /**
         * The message is read back with getSerializableExtra and cast to ThreeDS, so it must go in
         * as that Serializable type under this exact key.
         */
        fun createIntent(context: Context, threeDSMessage: ThreeDS, order: OrderResponse): Intent {
            return Intent(context, ThreeDeeSecureActivity::class.java)
                .putExtra("com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE", threeDSMessage)
                .putExtra("com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_ORDER", order)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        Analytics.setScreen(ScreenValue.CHECKOUT_3DS)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_three_dee_secure)

        setSupportActionBar(findViewById<Toolbar>(R.id.three_dee_secure_toolbar))
        supportActionBar?.also {
            it.title = getString(R.string.threeDS_title)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // JavaScript must be on for both the evaluateJavascript call in onPageFinished and the
        // injected bridge to work.
        with(findViewById<D3SView>(R.id.three_dee_secure_webview).settings) {
            javaScriptEnabled = true
        }

        // Exposes JavascriptHtmlBridge to page scripts as the global D3SJS; only its
        // @JavascriptInterface methods can be called from the page.
        findViewById<D3SView>(R.id.three_dee_secure_webview).addJavascriptInterface(JavascriptHtmlBridge(), "D3SJS")

        findViewById<D3SView>(R.id.three_dee_secure_webview).apply {
            webViewClient = object : WebViewClient() {
                // Runs after every finished page, including each redirect inside the challenge, so
                // every page is checked for a result.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // evaluateJavascript returns the script's value JSON-encoded, so the page text
                    // arrives as a quoted JSON string. It is unwrapped with
                    // asJsonPrimitive.asString before Gson parses it. For example,
                    // "\"{\\\"success\\\":true}\"" becomes {"success":true}.
                    this@ThreeDeeSecureActivity.findViewById<D3SView>(R.id.three_dee_secure_webview)
                        .evaluateJavascript(
                            "(function() { return (document.getElementsByTagName('html')[0].innerText); })();",
                            object : ValueCallback<String> {
                                override fun onReceiveValue(html: String?) {
                                    try {
                                        val parsed = Gson().fromJson(
                                            JsonParser.parseString(html).asJsonPrimitive.asString,
                                            Complete3DSecureResult::class.java
                                        )

                                        // Text that fails to parse throws and is caught below, and
                                        // text without success is skipped, so ordinary challenge
                                        // pages leave the screen open for the next page.
                                        if (parsed.success != null) {
                                            // The result rides back on the launching intent under
                                            // the EXTRA_RESULT key.
                                            intent.putExtra("com.lanvetro.app.checkout.payment.EXTRA_RESULT", parsed)
                                            setResult(RESULT_OK, intent)
                                            finish()
                                        }
                                    } catch (e: Exception) { }
                                }
                            })
                }

                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler?,
                    host: String?,
                    realm: String?
                ) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }
        }

        loadChallenge()

    }

    /**
     * Every menu item, the Up arrow included, cancels the challenge.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        cancelAndFinish()

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppCache.refreshStartupIfStale(this)
    }

    private fun loadChallenge() {
        // The subscription is registered through addDisposable from BaseActivity.
        addDisposable(
            getSingleForUrlWithcookie()
                .subscribe(
                    { urlWithCookie ->
                        urlWithCookie.cookie?.let {
                            // The cookie is set for the challenge URL before loading, so the first
                            // request carries it; with a null cookie the URL loads without one.
                            CookieManager.getInstance().setCookie(urlWithCookie.url, it)
                        }

                        urlWithCookie.url

                        // A null url loads as an empty string.
                        findViewById<D3SView>(R.id.three_dee_secure_webview).loadUrl(urlWithCookie.url.orEmpty())
                    },{
                        showErrorOnServerUrlLoad(it)
                    }
                )
        )
    }

    private fun getSingleForUrlWithcookie(): Single<UrlWithCookie> {
        // The provider subtype picks the cookie endpoint. Any other subtype fails with
        // LanvetroClientException and goes to the error display.
        return if (getThreeDSMessage() is ThreeDS.WorldPayThreeDS) {
            fetchWorldPayCookie(getThreeDSMessage() as ThreeDS.WorldPayThreeDS)
        } else if (getThreeDSMessage() is ThreeDS.AdyenThreeDS) {
            fetchAdyenCookie(getThreeDSMessage() as ThreeDS.AdyenThreeDS)
        } else {
            Single.error(LanvetroClientException())
        }
    }

    private fun fetchAdyenCookie(threeDS: ThreeDS.AdyenThreeDS): Single<UrlWithCookie> {
        return EvtelorFacadeHolder.facadeFor(this).getAdyen3dsUrl(threeDS)
    }

    private fun fetchWorldPayCookie(threeDS: ThreeDS.WorldPayThreeDS): Single<UrlWithCookie> {
        return EvtelorFacadeHolder.facadeFor(this).getWorldPay3dsUrl(threeDS)
    }

    /**
     * A missing extra, or one of another type, makes this non-null cast throw.
     */
    private fun getThreeDSMessage(): ThreeDS {
        return intent.getSerializableExtra("com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE") as ThreeDS
    }

    private fun showErrorOnServerUrlLoad(throwable: Throwable?) {
        // When ErrorDisplay runs the lambda, it replaces the message extra with the message's JSON
        // text and returns RESULT_CANCELED.
        ErrorDisplay.showErrorDialog(this,
            throwable,
            null,
            {
                intent.putExtra(
                    "com.lanvetro.app.checkout.payment.EXTRA_THREEDEESECURE_MESSAGE",
                    Gson().toJson(getThreeDSMessage())
                )

                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
        )
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Back ends the challenge outright instead of stepping back through the web view's history.
     */
    override fun onBackPressed() {
        cancelAndFinish()
    }

    /**
     * A (JavaScript) interface that we'll inject.
     */
    inner class JavascriptHtmlBridge {
        /**
         * Logs whatever page script passes to D3SJS.processHTML; WebView calls such methods on a
         * background thread, not the main thread.
         */
        @JavascriptInterface
        fun processHTML(html: String) {
            Timber.tag(TAG).d("%s", html)
        }
    }

}
