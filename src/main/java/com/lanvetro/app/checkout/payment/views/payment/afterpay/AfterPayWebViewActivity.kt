package com.lanvetro.app.checkout.payment.views.payment.afterpay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.lanvetro.app.checkout.AFTER_PAY_ORDER_NO
import com.lanvetro.app.checkout.AFTER_PAY_STATUS
import com.lanvetro.app.checkout.AFTER_PAY_TOKEN
import com.lanvetro.app.webView.view.WebViewActivity
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload

/**
 * Runs the Afterpay/Clearpay page for the order's token. The provider's redirect carries status and
 * token, which go back to the caller under its request code; Back cancels.
 */
class AfterPayWebViewActivity : WebViewActivity() {

    companion object {
        fun start(activity: Activity, title: String, apToken: String, orderNo: String, requestCode: Int) {
            val url = Uri.parse(AfterPayCompleteOrderPayload.afterPayUrl(activity).orEmpty()).buildUpon()
                .appendQueryParameter("token", apToken).build().toString()
            activity.startActivityForResult(
                Intent(activity, AfterPayWebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(AFTER_PAY_TOKEN, apToken)
                    .putExtra(AFTER_PAY_ORDER_NO, orderNo),
                requestCode
            )
        }
    }

    override fun isToolbarVisible() = true

    override fun onBackPressed() {
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    override fun createWebViewClient() = redirectClient(AFTER_PAY_STATUS, AFTER_PAY_TOKEN, "orderToken", "token")
}
