/*
 * Checks checkout rules directly, under Robolectric with a UK English locale. The rules are which
 * payment tags PaymentHostView.buildPaymentOptions offers for a basket, the total warning from
 * getThresholdWarning, how a basket treats gift certificates, and how a CouponItem reads its
 * status. The helpers build OrderAddress values and a GBP Basket with a single shipment. host()
 * writes the customer store and an AppConfig, parsed from a JSON payment_methods array, into prefs
 * and AppCache before it creates the view. So host() must run before offered(), which reads that
 * same config back from AppCache.
 */
package com.lanvetro.app.checkout

import androidx.appcompat.app.AppCompatActivity
import app.core.AppCache
import com.google.gson.Gson
import com.lanvetro.app.checkout.payment.views.payment.PaymentHostView
import com.lanvetro.app.checkout.payment.views.payment.PaymentMethodTag
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CouponItem
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.Shipment
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules checkout rests on: which payment methods a basket may use (total, locale, addresses), totals, coupon messages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB")
class CheckoutRulesTest {

    /**
     * An activity taken through its full lifecycle. It is the Context for prefs, AppCache, the
     * view and string lookups. JUnit makes a new test instance for each test, so each test gets
     * its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Only the country code and first line vary. The first test expects the same country with a
     * different line ("1 Piccadilly") to give card only.
     */
    private fun address(country: String, line: String = "12 Oldham Street") =
        OrderAddress(address1 = line, city = "Manchester", country_code = country, first_name = "Sam", last_name = "Shopper")

    /**
     * Billing sits on the basket and shipping on its one shipment. Either may be null, as the gift
     * certificate test passes for both.
     */
    private fun basket(total: Double, billing: OrderAddress?, shipping: OrderAddress?) = Basket().apply {
        order_total = total
        currency = "GBP"
        billing_address = billing
        shipments = arrayListOf(Shipment().apply { shipping_address = shipping })
    }

    private fun host(methods: String): PaymentHostView {
        // The store is set to "uk" before the view exists. The first test expects GB addresses to
        // match this store and FR addresses not to.
        app.core.AppPrefs.fromContext(activity).setCustomerStore("uk")
        // The JSON is built by interpolation, so methods must itself be a valid JSON array string.
        // The saved config is what both the view and offered() read back.
        AppCache.saveAppConfig(activity, Gson().fromJson("{\"payment_methods\": $methods}", AppConfig::class.java))
        return PaymentHostView(activity)
    }

    /**
     * Keeps only the tags, in build order. The tests compare ordered lists, so a change in order
     * fails them even with the same set.
     */
    private fun offered(host: PaymentHostView, basket: Basket) =
        host.buildPaymentOptions(AppCache.getAppConfig(activity), basket).map { it.tag }

    @Test
    fun `Klarna and Laybuy are offered only when billing is the shipping address in the store's country`() {
        val host = host("""[{"method":"card","enabled":true},{"method":"klarna","enabled":true},{"method":"laybuy","enabled":true}]""")
        // Billing and shipping are equal GB addresses, so all three enabled methods come back,
        // card first.
        assertEquals(listOf("card", "klarna", "laybuy"), offered(host, basket(50.0, address("GB"), address("GB"))))
        // Same country, but a different first line for shipping, so only card is left.
        assertEquals(listOf("card"), offered(host, basket(50.0, address("GB"), address("GB", "1 Piccadilly"))))
        // Matching addresses in FR, outside the uk store, so only card is left.
        assertEquals(listOf("card"), offered(host, basket(50.0, address("FR"), address("FR"))))
    }

    @Test
    fun `a disabled method is not offered`() {
        val host = host("""[{"method":"card","enabled":true},{"method":"paypal","enabled":false}]""")
        // An entry with enabled false is dropped even though it is listed in the config.
        assertEquals(listOf("card"), offered(host, basket(50.0, address("GB"), address("GB"))))
    }

    @Test
    fun `a total outside a method's minimum and maximum gives a warning, inside none`() {
        // The bounds are 30.0 and 1000.0. The basket totals below are 25.0 (under), 1000.5 (over)
        // and 500.0 (inside).
        val host = host("""[{"method":"afterpay","enabled":true,"minimum":30.0,"maximum":1000.0}]""")
        host.setBasket(basket(25.0, address("GB"), address("GB")))
        // Under en-GB both bounds are formatted as pounds with grouping, so 1000.0 reads
        // "£1,000.00".
        assertEquals("This payment method is available for orders between £30.00 and £1,000.00", host.getThresholdWarning(PaymentMethodTag.AFTERPAY))
        host.setBasket(basket(1000.5, address("GB"), address("GB")))
        // Above the maximum, only the presence of a warning is checked, not its text.
        assertTrue(host.getThresholdWarning(PaymentMethodTag.AFTERPAY) != null)
        host.setBasket(basket(500.0, address("GB"), address("GB")))
        assertNull(host.getThresholdWarning(PaymentMethodTag.AFTERPAY))
    }

    @Test
    fun `only gift certificates come off the total left to pay`() {
        val basket = basket(80.0, null, null).apply {
            payment_instruments = arrayListOf(
                PaymentInstrument().apply { payment_method_id = "GIFT_CERTIFICATE"; amount = 30.0 },
                PaymentInstrument().apply { payment_method_id = "STORE_CREDITS"; amount = 20.0 })
        }
        // 80.0 minus the 30.0 gift certificate gives 50.0. The 20.0 of STORE_CREDITS is not taken
        // off.
        assertEquals(50.0, basket.getOrderTotalMinusGiftCertificates(), 0.001)
        assertTrue(basket.containsGiftCertificates())
        // Only the GIFT_CERTIFICATE instrument counts, so one of the two instruments is returned.
        assertEquals(1, basket.getGiftCards().size)
    }

    @Test
    fun `coupon answers read as the shopper's messages`() {
        // A fresh coupon with code SAVE10 is made for each status, and its message is read with
        // the activity's resources.
        fun message(status: String) = CouponItem("SAVE10").apply { statusCode = status }.getMessageForCouponApplied(activity)
        assertEquals(activity.getString(R.string.coupon_applied, "SAVE10"), message("applied"))
        assertEquals(activity.getString(R.string.coupon_code_unknown), message("coupon_code_unknown"))
        // redemption_limit_exceeded maps to the coupon_disabled text, filled with the code.
        assertEquals(activity.getString(R.string.coupon_disabled, "SAVE10"), message("redemption_limit_exceeded"))
        // An unknown status yields an empty string, not null.
        assertEquals("", message("something_new"))
        assertFalse(CouponItem("SAVE10").apply { statusCode = "applied"; valid = true }.isDisabled())
        // valid being true is not enough: with status adhoc the coupon counts as disabled, while
        // with applied it does not.
        assertTrue(CouponItem("SAVE10").apply { statusCode = "adhoc"; valid = true }.isDisabled())
    }
}
