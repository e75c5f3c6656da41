/*
 * Shows a Zip payment page in the shared web view activity and reports the outcome to the launcher
 * as an activity result. start passes the page URL, an id and an order number as extras under a
 * request code chosen by the caller. The custom WebViewClient inspects each navigation: handleUrl
 * cancels when an OrderStatus or result query parameter holds anything other than its approved
 * value, and lets every other URL load. When a finished page's URL carries result=approved, the
 * page body is read through JavaScript and decides between RESULT_OK and RESULT_CANCELED. Back
 * presses also cancel.
 */
package com.lanvetro.app.checkout.payment.views.payment.zip_pay

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanvetro.app.webView.view.WebViewActivity

class ZipPayWebViewActivity : WebViewActivity() {

    companion object {
        fun start(context : Activity, url : String, id : String, orderNumber: String, rc : Int) {
            context.startActivityForResult(Intent(context,ZipPayWebViewActivity::class.java)
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra("ZipPayWebViewActivity_Id", id)
                .putExtra("ZipPayWebViewActivity_orderNumber", orderNumber)
                , rc)
        }
    }

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {

            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (url != null) {
                    if (url.contains("result") and url.contains("result=approved")) {
                        // evaluateJavascript returns the body HTML as a JSON-encoded string, so
                        // the checks below run on that quoted and escaped text.
                        view?.evaluateJavascript(
                                "(function() { return (document.getElementsByTagName('body')[0].innerHTML); })();",
                                object : ValueCallback<String> {
                                    override fun onReceiveValue(html: String) {
                                        // Both words only need to appear somewhere in the body.
                                        // For example, a body containing {"success":true} gives
                                        // RESULT_OK, while a body lacking either word gives
                                        // RESULT_CANCELED.
                                        if(html.contains("success") and html.contains("true")) {

                                            setResult(Activity.RESULT_OK, intent)
                                            finish()
                                        } else {
                                            setResult(Activity.RESULT_CANCELED, intent)
                                            finish()
                                        }
                                    }
                                })
                    }
                }

            }

            // Returns true when the payment was not approved and the activity has been closed.
            fun handleUrl(uri : Uri?) : Boolean {

                // OrderStatus takes precedence, and when it is present result is never consulted.
                // Matching is case-sensitive: ?OrderStatus=Approved returns false and the page
                // loads, while ?OrderStatus=Declined cancels and returns true.
                if (uri?.getQueryParameter("OrderStatus")!=null) {
                    return if (uri?.getQueryParameter("OrderStatus") == "Approved") {
                        false
                    } else {
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                        true
                    }
                } else {
                    if (uri?.getQueryParameter("result")!=null) {
                        return if (uri?.getQueryParameter("result") == "approved") {

                            // The value is stored on the activity's own intent, and setResult in
                            // onPageFinished later hands that intent back.
                            intent.putExtra("ZipPayWebViewActivity_success", uri?.getQueryParameter("result"))

                            false
                        } else {
                            setResult(Activity.RESULT_CANCELED, intent)
                            finish()
                            true
                        }

                    }
                }
                // A null uri, or a URL without either parameter, loads normally.
                return false

            }

            /**
             * From API 21 the WebResourceRequest overload is called, and the String overload below
             * serves older platforms. Both route to handleUrl.
             */
            @TargetApi(21)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(request?.url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url!=null) handleUrl(Uri.parse(url)) else handleUrl(null)
            }
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }
}
