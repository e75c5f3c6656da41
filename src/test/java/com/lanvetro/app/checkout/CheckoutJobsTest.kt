/*
 * Drives checkout end to end through AppDriver against ShopApiServer, which is restarted before
 * each test. checkoutWith and checkoutAs start from the given products and leave the app on
 * CheckoutActivity's delivery step, as the first test checks, and toPayment moves on to the
 * payment step. Steps are checked through fragments in the current activity's fragment manager,
 * and totals through TextView texts found by id name. A placed order is checked by
 * assertConfirmedAndFirstInHistory. Two tests switch to the en-rAE qualifier.
 */
package com.lanvetro.app.checkout

import android.Manifest
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.lanvetro.app.checkout.address.FindAddressActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.checkout.clickAndCollect.ui.view.ClickAndCollectActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.FragmentActivity
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.checkout.giftcertificate.PaymentFragment
import com.google.android.material.tabs.TabLayout
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.lanvetro.app.checkout.delivery.DeliveryFragment
import com.lanvetro.app.home.profile.addressbook.views.AddressInputField
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import shopapi.ShopApiServer

/** C1–C7, C14, C16: checkout from the bag to the order confirmation, against the shop API stand-in, in the UK store. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class CheckoutJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private val app = AppDriver()

    @Before
    fun startApi() {
        // Stop is called first, so start never runs while an earlier server is still running.
        ShopApiServer.stop()
        ShopApiServer.start()
    }

    /**
     * Any view that is not a TextView throws ClassCastException.
     */
    private fun text(id: String) = (app.view(id) as TextView).text.toString()

    /**
     * Searches only the activity's own fragment manager, not its child managers, and gives the
     * first fragment of the type or null. Callers turn a null into a failure with !!.
     */
    private fun <T> fragment(type: Class<T>): T? =
        (app.current as FragmentActivity).supportFragmentManager.fragments.filterIsInstance(type).firstOrNull()

    @Test
    fun `checkout opens on the delivery step with the bag and its totals`() {
        // One of each product: £45 + £32 = £77.00.
        app.checkoutWith("DRS10001-001-8", "DRS10003-040-M")
        assertEquals(CheckoutActivity::class.java, app.current.javaClass)
        // isVisible needs more than presence: the fragment is added, not hidden, and its view is
        // on screen.
        assertTrue(fragment(DeliveryFragment::class.java)!!.isVisible)
        assertEquals("Bag (2)", text("bag_overview_title"))
        assertEquals("£77.00", text("payment_checkout_subtotal"))
    }

    @Test
    fun `the saved address gets the first delivery method and proceeds to payment`() {
        app.checkoutWith("DRS10001-001-8")
        // The first delivery method costs £3.99, and £45 + £3.99 = £48.99.
        assertEquals("£3.99", text("payment_delivery_total"))
        assertEquals("£48.99", text("payment_checkout_order_total"))
        app.toPayment()
        assertTrue(fragment(PaymentFragment::class.java)!!.isVisible)
    }

    @Test
    fun `a valid promo code applies its discount and an unknown one is refused`() {
        app.checkoutWith("DRS10001-001-8")
        // An unknown code is tried first, so the success after it also shows that the message gets
        // replaced.
        app.type("promo_code_input", "NOSUCHCODE").tap("apply_promo_button")
        assertEquals("Coupon code unknown", text("promo_code_message"))
        app.type("promo_code_input", "SAVE10").tap("apply_promo_button")
        assertEquals("Coupon SAVE10 applied", text("promo_code_message"))
        // £48.99 − £4.50 = £44.49. The £4.50 is a tenth of the £45 subtotal alone.
        assertEquals("£44.49", text("payment_checkout_order_total"))
    }

    @Test
    fun `back from payment to delivery a promo code still updates the total`() {
        app.checkoutWith("DRS10001-001-8").toPayment()
        // Back goes from payment to delivery, the step where the promo field is.
        app.current.onBackPressed()
        app.settle()
        assertTrue(fragment(DeliveryFragment::class.java)!!.isVisible)
        app.type("promo_code_input", "SAVE10").tap("apply_promo_button")
        assertEquals("Coupon SAVE10 applied", text("promo_code_message"))
        assertEquals("£44.49", text("payment_checkout_order_total"))
    }

    @Test
    fun `the picked delivery method is the only checked row`() {
        // Picking Next Day Delivery makes the delivery charge £5.99.
        app.checkoutWith("DRS10001-001-8").tapText("Next Day Delivery")
        assertEquals("£5.99", text("payment_delivery_total"))
        val list = app.view("delivery_options_recycler") as RecyclerView
        // Ids are resolved by name at run time. An unknown name gives 0 and no view is found.
        fun id(name: String) = app.current.resources.getIdentifier(name, "id", app.current.packageName)
        // Only laid-out rows are checked.
        val checked = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<RadioButton>(id("delivery_option_radio")).isChecked }
            .map { it.findViewById<TextView>(id("delivery_option_title")).text.toString() }
        // Exactly one row is checked, the one that was picked.
        assertEquals(listOf("Next Day Delivery"), checked)
    }

    @Test
    fun `the payment step offers the methods the store's rules allow`() {
        app.checkoutWith("DRS10001-001-8").toPayment()
        val list = app.view("payment_options_recycler") as RecyclerView
        val options = (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(list.resources.getIdentifier("payment_option_text", "id", list.context.packageName))).text.toString() }
        // Compared in the order the rows are laid out.
        assertEquals(listOf("Card", "PayPal", "Klarna", "Clearpay", "Laybuy", "Google Pay"), options)
        assertTrue(!app.view("store_credit_view").isShown) // store credit (and its balance text) is for MENA stores only
    }

    @Test
    fun `a gift card that covers the total places the order and the confirmation shows it`() {
        app.checkoutWith("DRS10001-001-8").toPayment()
        // The gift card code has its own field but is applied with the same apply_promo_button as
        // promo codes.
        app.type("gift_card_edit_text", "GIFT-100-UK").tap("apply_promo_button")
        // The £48.99 is covered in full, leaving £0.00.
        assertEquals("£0.00", text("payment_checkout_order_total"))
        app.tap("order_payment_button")
        assertConfirmedAndFirstInHistory()
    }

    /** C16: the confirmation shows the placed order, and it is the first in the customer's order history; Continue shopping closes checkout. */
    private fun assertConfirmedAndFirstInHistory() {
        val confirmation = fragment(ConfirmationFragment::class.java)!!
        assertTrue(confirmation.isVisible)
        // requireArguments throws if the confirmation has no arguments.
        val orderNo = confirmation.requireArguments().getString("order_number")
        var history: List<String?> = emptyList()
        // Errors are rethrown. history stays empty unless the callback ran, and then first() below
        // throws.
        EvtelorFacadeHolder.facadeFor(app.current).getCustomerOrders(AppPrefs.fromContext(app.current).customerId!!)
            .subscribe({ orders -> history = orders.map { it.orderNumber } }, { throw it })
        app.settle()
        // The order just placed must come first.
        assertEquals(orderNo, history.first())
        // Kept before the tap, because app.current may be another activity after it.
        val checkout = app.current
        app.tapText("Continue shopping")
        // isFinishing shows the checkout activity itself is closing.
        assertTrue(checkout.isFinishing)
    }

    /**
     * Replaces the class's en-rGB qualifier for this test only.
     */
    @Test
    @Config(qualifiers = "en-rAE")
    fun `cash on delivery to a UAE address places the order that the confirmation shows and the history lists`() {
        // Signs in as a UAE customer with a saved address.
        app.checkoutAs("dubai@example.com", "DRS10001-001-8").toPayment()
        // Every text in the window's view tree is checked, not only the visible fields.
        assertTrue(app.texts(app.current.window.decorView).none { "+44" in it })
        // The payment method is picked by its label.
        app.pickPayment("Cash on delivery").tap("payment_button")
        assertConfirmedAndFirstInHistory()
    }

    /** C4 from the delivery step with a saved address: a tap on it opens the address book, whose edit form has the map search. */
    @Test
    @Config(qualifiers = "en-rAE")
    fun `an address searched on the map while editing the saved one becomes the delivery address`() {
        // The saved address is tapped by its full text as it is displayed.
        app.checkoutAs("dubai@example.com", "DRS10001-001-8").tapText("Dana Dubai\nVilla 7, Al Wasl Road\nDubai\nAE")
        // address_edit_button opens the edit form, and find_addresses_button opens its map search.
        app.tap("address_edit_button").tap("find_addresses_button")
        assertEquals(FindAddressActivity::class.java, app.current.javaClass)
        val lookup = app.view("fa_lookup_edit_text") as AutoCompleteTextView
        // Focus is given before any typing.
        lookup.requestFocus()
        app.type("fa_lookup_edit_text", "Al Wasl").settle() // the first pause after focus is not searched
        // The text that is searched; the settle lets its suggestions arrive.
        app.type("fa_lookup_edit_text", "Villa 9, Al Wasl Road, Dubai").settle()
        // The suggestions show in a popup window, so the list is taken from the shadow
        // application's latest popup rather than from the activity's views.
        val suggestions = shadowOf(app.current.application).latestPopupWindow.contentView as ListView
        // Takes the first suggestion, then the button that returns the selected location to the
        // form.
        app.tapRow(suggestions, 0).tap("fa_selected_location_button")
        typeAddressField("city", "Dubai") // the map gives the street and country only
        typeAddressField("c_region", "Jumeirah")
        // Saving returns to CheckoutActivity.
        app.tap("buttonSave")
        assertEquals(CheckoutActivity::class.java, app.current.javaClass)
        // The searched street must be in the delivery address overview in place of the old one.
        assertTrue(app.texts(app.view("delivery_address_overview")).any { "Villa 9, Al Wasl Road" in it })
    }

    private fun typeAddressField(key: String, text: String) {
        // The container from view_address_input that holds the manual address fields.
        val fields = app.view("addresses_manual_input_container") as ViewGroup
        // Every child is cast to AddressInputField, so a child of another type throws. first
        // throws if no field has this key.
        val field = (0 until fields.childCount).map { fields.getChildAt(it) as AddressInputField }.first { it.countryField.propertyKey == key }
        val edit = field.findViewById<EditText>(app.current.resources.getIdentifier("field_input_edit", "id", app.current.packageName))
        // The field must be on screen before text is set.
        assertTrue(edit.isShown)
        // setText puts the text straight into the field, not through the driver's typing.
        edit.setText(text)
    }

    @Test
    fun `click and collect lists the points near a typed postcode`() {
        // The location feature is reported before checkout opens.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION, true)
        app.checkoutWith("DRS10001-001-8")
        // With the permissions granted, location permission checks pass.
        shadowOf(app.current.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The second tab, index 1. getTabAt!! fails if there are fewer tabs.
        app.tap((app.view("tab_layout") as TabLayout).getTabAt(1)!!.view)
        // The dialog's OK button is found by its id name at run time.
        val sure = ShadowDialog.getLatestDialog().findViewById<TextView>(app.current.resources.getIdentifier("simple_dialog_ok_btn", "id", app.current.packageName))
        assertEquals("Sure", sure.text.toString())
        app.tap(sure)
        assertEquals(ClickAndCollectActivity::class.java, app.current.javaClass)
        app.type("lookup_edit_text", "sw1a 1aa").tap("go_to_button")
        // The typed postcode is shown upper-cased.
        assertEquals("SW1A 1AA", text("lookup_edit_text"))
        // Three points are listed for it.
        assertEquals(3, (app.view("click_collect_list_recycler") as RecyclerView).adapter!!.itemCount)
    }
}
