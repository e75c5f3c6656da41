package com.lanvetro.app.checkout.payment

import android.app.Dialog
import android.view.View
import app.checkout.giftcertificate.PaymentFragment
import app.checkout.payment.AppSessionStore
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.afterpay.AfterPayWebViewActivity
import com.lanvetro.app.checkout.payment.views.payment.laybuy.LaybuyWebViewActivity
import com.lanvetro.app.checkout.payment.views.payment.option_klarna.KlarnaActivity
import com.lanvetro.app.checkout.payment.views.payment.option_paypal.PaypalWebViewActivity
import com.lanvetro.app.checkout.payment.views.payment.zip_pay.ZipPayWebViewActivity
import com.lanvetro.coast.R
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiServer

/**
 * C8–C12, C15 and C17: each payment method runs from the payment step through its provider's stand-in, which
 * declines; the shopper is back on the payment step with a payment error and the same bag (UK store).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class PaymentJobsTest {

    private val app = AppDriver()
    private val dress = "DRS10001-001-8"

    @Before
    fun startApi() {
        ShopApiServer.stop()
        ShopApiServer.start()
    }

    /** From the bag to the payment step, then the option named [option] is chosen. */
    private fun choose(option: String): AppDriver {
        app.checkoutWith(dress).toPayment()
        return app.pickPayment(option)
    }

    /** C17: back on the payment step, a payment error shows, and the bag still holds the dress. */
    private fun assertDeclinedOnPaymentStep() {
        assertEquals(CheckoutActivity::class.java, app.current.javaClass)
        val step = (app.current as CheckoutActivity).supportFragmentManager.findFragmentById(R.id.main_container)
        assertTrue(step is PaymentFragment)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertEquals(listOf(dress), AppSessionStore.getInstance().getBasket(app.current).product_items?.map { it.product_id })
    }

    /** Pays by card up to the gateway's 3-D Secure page, which declines. */
    private fun declineCard() {
        choose("Card").type("ccInputEdit", "4111 1111 1111 1111").type("nameInputEdit", "Sam Shopper")
            .type("ccExpiryDateInputEdit", "12/39").type("ccSecurityCodeInputEdit", "123")
        // The keyboard's Done on the last field checks the card, which enables Pay.
        app.done("ccSecurityCodeInputEdit").tap("payment_button")
        assertEquals(ThreeDeeSecureActivity::class.java, app.current.javaClass)
        app.browse()
    }

    @Test
    fun `a card runs through the gateway's 3-D Secure page and is declined`() {
        declineCard()
        assertDeclinedOnPaymentStep()
    }

    @Test
    fun `PayPal's approval page sends the shopper back unpaid`() {
        choose("PayPal").tap("payment_button")
        assertEquals(PaypalWebViewActivity::class.java, app.current.javaClass)
        app.browse()
        assertDeclinedOnPaymentStep()
    }

    @Test
    fun `Klarna does not approve and leaving its form returns to the payment step`() {
        choose("Klarna").tap("payment_button")
        assertEquals(KlarnaActivity::class.java, app.current.javaClass)
        app.tap("klarna_payment_button")
        assertEquals(KlarnaActivity::class.java, app.current.javaClass)
        app.current.onBackPressed()
        app.settle()
        assertEquals(CheckoutActivity::class.java, app.current.javaClass)
        assertTrue((app.current as CheckoutActivity).supportFragmentManager.findFragmentById(R.id.main_container) is PaymentFragment)
    }

    @Test
    fun `Clearpay's page comes back cancelled`() {
        choose("Clearpay").tap("payment_button")
        assertEquals(AfterPayWebViewActivity::class.java, app.current.javaClass)
        app.browse()
        assertDeclinedOnPaymentStep()
    }

    @Test
    fun `Laybuy's page comes back declined`() {
        choose("Laybuy").tap("payment_button")
        assertEquals(LaybuyWebViewActivity::class.java, app.current.javaClass)
        app.browse()
        assertDeclinedOnPaymentStep()
    }

    @Test
    fun `Google Pay's sheet comes back declined`() {
        // The option joins the list, and shows, once the wallet says it is ready.
        choose("Card")
        app.tap(app.pickPayment("Google Pay").view("payment_host_view").findViewById<View>(R.id.google_pay_button))
        assertDeclinedOnPaymentStep()
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun `Zip is offered to a US shopper and its page comes back unpaid`() {
        app.checkoutAs("newyork@example.com", dress).toPayment()
        app.pickPayment("Zip").tap("payment_button")
        assertEquals(ZipPayWebViewActivity::class.java, app.current.javaClass)
        app.browse()
        assertDeclinedOnPaymentStep()
    }

    @Test
    fun `after a declined payment another method runs on the same bag`() {
        // The declined card recreates the basket from the session's, which carries its address and delivery.
        declineCard()
        assertDeclinedOnPaymentStep()
        app.tapText("OK")
        val shown = app.roots().flatMap { app.texts(it) }
        assertTrue(shown.toString(), "12 Oldham Street" in shown.joinToString())
        assertTrue(shown.toString(), shown.none { it == "No delivery address set" || it == "No delivery method set" })
        app.pickPayment("PayPal").tap("payment_button")
        assertEquals(PaypalWebViewActivity::class.java, app.current.javaClass)
    }
}
