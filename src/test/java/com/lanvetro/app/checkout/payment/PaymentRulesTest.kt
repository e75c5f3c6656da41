/*
 * Tests card input rules in PaymentInputValidator, both directly and through the card form, and
 * how two provider web-page activities react to a redirect address. Each test restarts
 * ShopApiServer first. The form test drives AppDriver from the bag to the card option. The direct
 * tests build expiry strings from the current month and two-digit year, so their inputs follow the
 * clock. redirect() starts a WebViewActivity subclass with the given extras, then calls its
 * WebView client's shouldOverrideUrlLoading itself, returning the activity so the test can read
 * whether it is finishing and what result it set.
 */
package com.lanvetro.app.checkout.payment

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.PaymentInputValidator
import com.lanvetro.app.checkout.payment.views.payment.option_paypal.PaypalWebViewActivity
import com.lanvetro.app.checkout.payment.views.payment.zip_pay.ZipPayWebViewActivity
import com.lanvetro.app.webView.view.WebViewActivity
import com.lanvetro.coast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.start.AppDriver
import shopapi.ShopApiServer
import java.util.Calendar

/** The card rules of the card form (C8): Luhn check, expiry, security code; and how the provider pages read a declined answer (C17). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class PaymentRulesTest {

    @Before
    fun startApi() {
        // Stopping before starting means each test talks to a freshly started server, whatever an
        // earlier test left running.
        ShopApiServer.stop()
        ShopApiServer.start()
    }

    /** The card form on the payment step with this card typed in, and the keyboard's Done pressed on the last field. */
    private fun typeCard(number: String, expiry: String): AppDriver {
        // Returns the driver after Done, so callers read the form as left by that check.
        val app = AppDriver().checkoutWith("DRS10001-001-8").toPayment().pickPayment("Card")
            .type("ccInputEdit", number).type("nameInputEdit", "Sam Shopper").type("ccExpiryDateInputEdit", expiry)
            .type("ccSecurityCodeInputEdit", "123")
        // Done is pressed on the security code field last, after all four fields hold text.
        return app.done("ccSecurityCodeInputEdit")
    }

    @Test
    fun `a card number failing the Luhn check is a field error and Pay goes no further`() {
        // Only the last digit differs from the number that passes, so the Luhn sum fails while the
        // length stays the same.
        val app = typeCard("4111 1111 1111 1112", "12/39")
        // Pay stays disabled and the shopper stays on CheckoutActivity. The error shows on the
        // number's TextInputLayout, using the card_payment_wrong_number string.
        assertFalse(app.view("payment_button").isEnabled)
        assertEquals(CheckoutActivity::class.java, app.current.javaClass)
        assertEquals(app.current.getString(R.string.card_payment_wrong_number), (app.view("ccInputLayout") as TextInputLayout).error)
    }


    /**
     * Read once per test instance. MONTH is zero-based, hence +1. The year is kept to two digits,
     * e.g. 2025 gives 25.
     */
    private val now = Calendar.getInstance()
    private val month = now.get(Calendar.MONTH) + 1
    private val year = now.get(Calendar.YEAR) % 100

    @Test
    fun `a card number must pass the Luhn check and hold only digits and spaces`() {
        assertTrue(PaymentInputValidator.validCardNumber("4111 1111 1111 1111"))
        assertFalse(PaymentInputValidator.validCardNumber("4111 1111 1111 1112"))
        // Hyphens are rejected even though the digits pass the Luhn check.
        assertFalse(PaymentInputValidator.validCardNumber("4111-1111-1111-1111"))
        // An empty number is rejected.
        assertFalse(PaymentInputValidator.validCardNumber(""))
    }

    @Test
    fun `a card stays valid through its expiry month and not after`() {
        // The current month is still valid, e.g. "06/25" during June 2025.
        assertTrue(PaymentInputValidator.validExpiry(String.format("%02d/%02d", month, year)))
        // The slash is optional: "0626" is accepted for the month a year ahead.
        assertTrue(PaymentInputValidator.validExpiry(String.format("%02d%02d", month, year + 1)))
        // The same month a year back has passed.
        assertFalse(PaymentInputValidator.validExpiry(String.format("%02d/%02d", month, year - 1)))
        // This is skipped in January, where month - 1 would give 00 rather than December of the
        // year before.
        if (month > 1) assertFalse(PaymentInputValidator.validExpiry(String.format("%02d/%02d", month - 1, year)))
        // Month 13 is rejected even with a future year.
        assertFalse(PaymentInputValidator.validExpiry(String.format("13/%02d", year + 1)))
        // A month with no year is rejected.
        assertFalse(PaymentInputValidator.validExpiry("04/"))
    }

    @Test
    fun `a security code needs three digits or more and a valid card number`() {
        assertTrue(PaymentInputValidator.validSecurityCode("123", "4111111111111111"))
        // A four-digit code with a 15-digit number is accepted.
        assertTrue(PaymentInputValidator.validSecurityCode("1234", "378282246310005"))
        assertFalse(PaymentInputValidator.validSecurityCode("12", "4111111111111111"))
        // A well-formed code fails when its card number fails the Luhn check, so this check
        // depends on the number too.
        assertFalse(PaymentInputValidator.validSecurityCode("123", "4111111111111112"))
    }

    /** Opens a provider page activity and hands its WebView client the provider's redirect; true when the page stops it. */
    private fun redirect(type: Class<out WebViewActivity>, intent: Intent, url: String): Pair<Activity, Boolean> {
        // setClass changes the intent passed in and points it at type. setup() takes the activity
        // through create, start and resume before the client is read.
        val activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)
        // No page is loaded here. The client is called directly, and true means the activity took
        // over the address.
        return activity to shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
    }

    /**
     * The success and cancel addresses set here are what the activity compares each redirect
     * against. The test expects a match on the address whatever query it carries.
     */
    private fun paypal() = Intent().putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1:1/pay/paypal?token=EC-1")
        .putExtra("PaypalWebViewActivity_url_success", "shopapp://paypal/return")
        .putExtra("PaypalWebViewActivity_url_cancel", "shopapp://paypal/cancel")
        .putExtra("PaypalWebViewActivity_order_no", "00001234")

    @Test
    fun `PayPal's way back to the cancel address cancels and its return address pays, whatever the query`() {
        // The cancel address plus a token query still counts as cancel: the call returns true, the
        // activity finishes and the result is RESULT_CANCELED.
        val (cancelled, stopped) = redirect(PaypalWebViewActivity::class.java, paypal(), "shopapp://paypal/cancel?token=EC-1")
        assertTrue(stopped && cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        // The return address gives RESULT_OK, with PayerID copied into the result under
        // PaypalWebViewActivity_payer_id.
        val (paid, _) = redirect(PaypalWebViewActivity::class.java, paypal(), "shopapp://paypal/return?PayerID=P1&token=EC-1")
        assertEquals(Activity.RESULT_OK, shadowOf(paid).resultCode)
        assertEquals("P1", shadowOf(paid).resultIntent.getStringExtra("PaypalWebViewActivity_payer_id"))
        // Any other address returns false and leaves the activity open, so the page keeps loading
        // normally.
        val (other, passed) = redirect(PaypalWebViewActivity::class.java, paypal(), "http://127.0.0.1:1/pay/paypal/login")
        assertFalse(passed || other.isFinishing)
    }

    @Test
    fun `Zip's order status decides before its result, and only an approved one goes on`() {
        val zip = Intent().putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1:1/pay/zip?id=z1")
        // OrderStatus=Declined decides over result=approved: the call returns true and the
        // activity finishes cancelled.
        val (declined, stopped) = redirect(ZipPayWebViewActivity::class.java, zip, "http://127.0.0.1:1/r?OrderStatus=Declined&result=approved")
        assertTrue(stopped && declined.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
        // OrderStatus=Approved with result=declined is neither stopped nor finishing.
        val (approved, stoppedApproved) = redirect(ZipPayWebViewActivity::class.java, zip, "http://127.0.0.1:1/r?OrderStatus=Approved&result=declined")
        assertFalse(stoppedApproved || approved.isFinishing)
        // With no OrderStatus, result=declined alone finishes the activity.
        val (refused, _) = redirect(ZipPayWebViewActivity::class.java, zip, "http://127.0.0.1:1/r?result=declined")
        assertTrue(refused.isFinishing)
    }
}
