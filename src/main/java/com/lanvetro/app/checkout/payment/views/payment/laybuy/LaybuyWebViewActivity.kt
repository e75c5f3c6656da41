package com.lanvetro.app.checkout.payment.views.payment.laybuy

import android.app.Activity
import android.content.Intent
import com.lanvetro.app.checkout.LAYBUY_ORDER_NO
import com.lanvetro.app.checkout.LAYBUY_STATUS
import com.lanvetro.app.checkout.LAYBUY_TOKEN
import com.lanvetro.app.webView.view.WebViewActivity

/**
 * Runs the Laybuy page at the instrument's URL. Laybuy's redirect carries status and token, which go
 * back to the caller under its request code; Back cancels.
 */
class LaybuyWebViewActivity : WebViewActivity() {

    companion object {
        fun launch(activity: Activity, url: String, token: String, orderNo: String, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, LaybuyWebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, "Laybuy")
                    .putExtra(EXTRA_URL, url)
                    .putExtra(LAYBUY_TOKEN, token)
                    .putExtra(LAYBUY_ORDER_NO, orderNo),
                requestCode
            )
        }
    }

    override fun isToolbarVisible() = true

    override fun onBackPressed() {
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    override fun createWebViewClient() = redirectClient(LAYBUY_STATUS, LAYBUY_TOKEN, "token")
}
