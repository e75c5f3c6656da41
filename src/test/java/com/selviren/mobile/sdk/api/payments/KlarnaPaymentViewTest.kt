package com.selviren.mobile.sdk.api.payments

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The flow KlarnaActivity drives: initialize, load, authorize; the provider answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KlarnaPaymentViewTest {

    @Test
    fun authorizeReportsNotApprovedToTheRegisteredCallback() {
        val view = KlarnaPaymentView(RuntimeEnvironment.getApplication())
        val calls = mutableListOf<String>()
        view.registerPaymentViewCallback(object : KlarnaPaymentViewCallback {
            override fun onInitialized(view: KlarnaPaymentView) { calls += "initialized"; view.load(null) }
            override fun onLoaded(view: KlarnaPaymentView) { calls += "loaded"; view.authorize(true, null) }
            override fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean) {}
            override fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?) {
                calls += "authorized approved=$approved token=$authToken"
            }
            override fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {}
            override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {}
            override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) { calls += "error ${error.name}" }
        })
        view.setCategory("pay_later")
        view.initialize("client-token", "lanvetro://kp")
        assertEquals(listOf("initialized", "loaded", "authorized approved=false token=null"), calls)
    }
}
