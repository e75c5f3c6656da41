/*
 * Hosts a Klarna payment view and hands its outcome back to the launching activity as an activity
 * result. start puts a client id and a category into the intent. onCreate reads them back and
 * cancels if either is null or empty. The SDK callbacks then drive the flow: initialization
 * triggers load, loading reveals the pay button, and the button requests authorization. Approval
 * finishes with RESULT_OK and the token in klarna_auth_token; back presses and SDK errors finish
 * with RESULT_CANCELED.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_klarna

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentsSDKError

class KlarnaActivity : Activity(), KlarnaPaymentViewCallback {

    var paymentView: KlarnaPaymentView? = null
    var clientId: String? = null
    var categoryId: String? = null

    fun initPaymentView() {
        // Needs setContentView to have run first, and onCreate calls this only once both extras
        // are non-empty, so the !! below cannot throw there.
        paymentView = findViewById(R.id.payment_view) as KlarnaPaymentView?

        paymentView?.setCategory(categoryId!!)

        // Registered before initialize so that onInitialized is delivered to this activity.
        paymentView?.registerPaymentViewCallback(this)

        paymentView?.initialize(clientId!!, "lanvetro://kp")
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        Analytics.setScreen(ScreenValue.CHECKOUT_KLARNA)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_klarna)
        clientId=intent.extras?.getString("klarna_client_id")
        categoryId=intent.extras?.getString("klarna_category_id")
        if (clientId.isNullOrEmpty() or categoryId.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else {
            initPaymentView()
        }
    }

    companion object {
        fun start(activity : Activity, clientId: String, category: String) {
            val intent = Intent(activity, KlarnaActivity::class.java)
            intent.putExtra("klarna_client_id", clientId)
            intent.putExtra("klarna_category_id", category)
            // The caller receives the outcome in onActivityResult under request code 21.
            activity.startActivityForResult(intent , 21)
        }
    }

    public override fun onInitialized(view: KlarnaPaymentView) {
        // Loading starts only after initialization succeeds, and its completion arrives in
        // onLoaded.
        view.load( null)
    }

    override fun onLoadPaymentReview(view: KlarnaPaymentView, hasPaymentReview: Boolean) {
    }

    public override fun onLoaded(view: KlarnaPaymentView) {

        // The pay button is labelled and made visible here, after the payment form has loaded.
        findViewById<LanvetroButton>(R.id.klarna_payment_button).setText(R.string.pay_now)

        findViewById<LanvetroButton>(R.id.klarna_payment_button).visibility = View.VISIBLE
    }

    override fun onAuthorized(
            view: KlarnaPaymentView,
            approved: Boolean,
            authToken: String?,
            hasFinalizeRequired: Boolean?
    ) {
        // An unapproved authorization leaves the activity open with the button still shown.
        if (approved) {
            intent.putExtra("klarna_auth_token",authToken)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authorizationToken: String?) {
    }

    override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {
        if (approved) {
            intent.putExtra("klarna_auth_token",authToken)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) {
        // Matched by error name, so the caller can tell this error apart from other cancellations
        // through the extra.
        if (error.name=="ShowFormFalseError") {
            intent.putExtra("ShowFormFalseError", true)
        }

        setResult(Activity.RESULT_CANCELED, intent)

        finish()

    }

    fun payNowButtonPressed(view : View ) {
        // The true argument is the SDK's auto-finalize flag. The outcome arrives in onAuthorized,
        // or in onFinalized when finalization runs.
        paymentView?.authorize(true, null)
    }
}
