/*
 * Drives the whole app through AppDriver against ShopApiServer, which is restarted before every
 * test. A test signs in through the welcome and login screens and seeds the bag directly through
 * the basket facade with fillBag. It then acts by tapping views found by id name. It checks the
 * fragment in Home's nav host, the bag adapter's count, totals, badges and dialogs. Because the
 * looper is paused, any result read outside a driver tap is read only after app.settle(). The
 * bag-limit tests call the facade or the view model directly and check the refusal message.
 */
package com.lanvetro.app.basket

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.AppCache
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.homefragment.HomeFragment
import com.lanvetro.app.home.wishlist.WishlistFragment
import com.lanvetro.app.shop.plp.menu.MenuFragment
import com.lanvetro.app.shop.plp.products.ProductsFragment
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiServer

/** B1, B2, X1, X2, X3 and S8: the bag, the wishlist, the app shell, the login prompt, retry and deep links, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class BagJobsTest {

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
     * The default argument launches the app only when no driver is passed in. The chain taps the
     * welcome login button, types the fixed credentials, taps login and returns the driver.
     */
    private fun signIn(driver: AppDriver = app.launch()) = driver.tap("welcome_login_button")
        .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!").tap("login_button")

    /** The screen shown in Home's nav host. */
    private fun screen(): Fragment =
        ((app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** The signed-in customer's bag, emptied and filled with these lines through the app's own basket calls. */
    private fun fillBag(vararg lines: Pair<String, Int>) {
        // Must run after signIn, because customerId!! throws while no customer is stored.
        val context = app.current
        val facade = EvtelorFacadeHolder.facadeFor(context)
        val customerId = AppPrefs.fromContext(context).customerId!!
        // The error callback stores the failure here, and it is rethrown after settling. A failed
        // basket call therefore fails the test at setup, not at a later assertion.
        var failure: Throwable? = null
        // The first basket is found or created and deleted before the lines are added, so the bag
        // holds exactly these lines whatever was in it before. Each pair becomes a ProductItem
        // with that quantity, for example "DRS10003-040-M" to 2 gives quantity 2.
        facade.getFirstBasketOrCreate(context, customerId).flatMap { facade.deleteBasket(context, it.basket_id) }
            .flatMap { facade.addItemsToBasket(context, customerId, ArrayList(lines.map { (id, n) -> ProductItem(id).apply { quantity = n } })) }
            .subscribe({}, { failure = it })
        // With the looper paused, the chain's callbacks have not run until this settle.
        app.settle()
        // Null means no error reached the callback.
        failure?.let { throw it }
    }

    /**
     * Walks depth-first. A TextView gives its own text (EditTexts count as TextViews), a ViewGroup
     * gives its children's texts in child order, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Throws ClassCastException if the view with this id name is not a TextView.
     */
    private fun text(name: String) = (app.view(name) as TextView).text.toString()

    /** The bag's lines (no slot is scheduled above them) and the rows laid out on screen. */
    private fun lines() = (app.view("products_recycler") as RecyclerView).adapter!!.itemCount

    /**
     * Returns only the children the RecyclerView has laid out, in screen order. For a bag longer
     * than the screen this can be shorter than lines().
     */
    private fun rows() = (app.view("products_recycler") as RecyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    @Test
    fun `B1 the bag lists its lines with their total and removing one updates the total and the badge`() {
        signIn()
        // Two lines, three units in all.
        fillBag("DRS10001-001-8" to 1, "DRS10003-040-M" to 2)
        app.tap("nav_item_bag")
        // The bag tab shows BasketFragment inside Home's nav host.
        assertTrue(screen() is BasketFragment)
        assertEquals(2, lines())
        // £109.00 is 1 × £45 plus 2 × £32, prices that the later asserts in this test bear out.
        assertEquals("£109.00", text("order_price_text"))
        // The size prefix is read from the cached app config, so the expected text follows
        // whatever prefix is configured.
        val prefix = AppCache.getAppConfig(app.current).size_prefix
        // single throws unless exactly one laid-out row has this title.
        assertEquals("Colour: Black | $prefix 8 | Qty: 1", rows().single { it.findViewById<TextView>(R.id.title).text == "Satin Cowl Neck Midi Dress" }
            .findViewById<TextView>(R.id.details).text.toString())

        // The first row is the one-unit £45 line. The removeProductConfirm tap confirms its
        // removal.
        app.tap(rows().first().findViewById<View>(R.id.delete_button)).tap("removeProductConfirm")
        assertEquals(1, lines())
        // £109.00 − £45.00 leaves the two-unit line at £64.00.
        assertEquals("£64.00", text("order_price_text"))
        // The badge counts units, not lines: the line that is left has quantity 2. getBadge gives
        // null when there is no badge, and that fails against 2.
        assertEquals(2, (app.view("bottom_navigation") as BottomNavigationView).getBadge(R.id.nav_item_bag)?.number)
    }

    @Test
    fun `B2 a bag line moved to the wishlist is listed there and goes back to the bag from it`() {
        signIn()
        fillBag("DRS10002-012-10" to 1)
        app.tap("nav_item_bag")
        // The wishlist icon asks first, and the footer's yes button confirms the move.
        app.tap(rows().single().findViewById<View>(R.id.wishlist_icon)).tap("move_to_wishlist_yes_button")
        // The line has left the bag.
        assertEquals(0, lines())

        app.tap("nav_item_wishlist")
        assertTrue(screen() is WishlistFragment)
        val list = app.view("recycler_view") as RecyclerView
        // Rows without wishlist_product_name give null through ?. and are skipped instead of
        // throwing.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.wishlist_product_name)?.text == "Floral Tiered Maxi Dress" }
        // The row is added back to the bag, then the bag tab is opened to list it.
        app.tap(row.findViewById<View>(R.id.wishlist_add_to_bag_button)).tap("nav_item_bag")
        // The bag must hold that single product and nothing else.
        assertEquals(listOf("Floral Tiered Maxi Dress"), rows().map { it.findViewById<TextView>(R.id.title).text.toString() })
    }

    @Test
    fun `X1 the tabs open their screens, Back returns Home and a restored session shows the bag badge`() {
        signIn()
        fillBag("DRS10003-001-S" to 3)
        // A second launch uses the stored session without signing in, so the badge below must come
        // from the restored session.
        app.launch()
        assertTrue(screen() is HomeFragment)
        // One line of three units gives a badge of 3.
        assertEquals(3, (app.view("bottom_navigation") as BottomNavigationView).getBadge(R.id.nav_item_bag)?.number)
        app.tap("nav_item_shop")
        assertTrue(screen() is MenuFragment)
        app.tap("nav_item_wishlist")
        assertTrue(screen() is WishlistFragment)
        // Back is pressed on the activity directly, and the paused looper is settled before the
        // nav host is checked.
        app.current.onBackPressed()
        app.settle()
        assertTrue(screen() is HomeFragment)
    }

    @Test
    fun `X2 a guest's bag tap asks to log in and the bag opens after logging in`() {
        // The welcome screen's home button enters as a guest. The bag tap is refused with a
        // prompt, and Home stays in the nav host.
        app.launch().tap("welcome_home_button").tap("nav_item_bag")
        assertTrue(screen() is HomeFragment)
        val prompt = ShadowDialog.getLatestDialog()
        // The text is compared with the string resource, so a change of wording in the resource
        // does not break the test.
        assertEquals(app.current.getString(R.string.Pleaselog_in_to_create_and_use_your_bag),
            prompt.findViewById<TextView>(R.id.dialog_login_prompt_text).text.toString())
        app.tap("dialog_login_prompt_login_button")
        assertTrue(app.current is LoginActivity)
        app.type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!").tap("login_button")
        assertTrue(app.current is HomeActivity)
        // After login the bag opens, the tab the guest first asked for.
        assertTrue(screen() is BasketFragment)
    }

    @Test
    fun `X2 rule - a closed login prompt changes nothing and the user stays a guest`() {
        app.launch().tap("welcome_home_button").tap("nav_item_wishlist")
        // The wishlist tap brings the same prompt. Closing it must keep Home and store no token.
        app.tap("dialog_login_prompt_close_button")
        assertTrue(app.current is HomeActivity)
        assertTrue(screen() is HomeFragment)
        assertFalse(SettingsRepo(app.current).hasStoredToken())
    }

    @Test
    fun `X3 a failed bag refresh shows a message with Retry, and Retry reloads the bag`() {
        signIn()
        fillBag("DRS10001-021-10" to 1)
        app.tap("nav_item_bag")
        val bag = screen()
        // Set just before refreshBasket, so the refresh is the call that meets the failure.
        ShopApiServer.failNextCall(500)
        // ViewModelProvider with the fragment as owner returns the BasketViewModel instance the
        // fragment already uses, so this refresh drives the screen on display.
        ViewModelProvider(bag)[BasketViewModel::class.java].refreshBasket()
        app.settle()
        // This is Material's Snackbar action id. Finding it shows that a snackbar with an action
        // is on screen.
        val retry = app.current.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertNotNull(retry)
        assertEquals(app.current.getString(R.string.retry), retry.text.toString())
        // A second line is added before Retry. Two lines after the tap then show that Retry
        // reloaded the bag rather than showing the old list again.
        fillBag("DRS10001-021-10" to 1, "DRS10001-021-12" to 1)
        app.tap(retry)
        assertEquals(2, lines())
    }

    @Test
    fun `X3 a failed product load in a bag line's edit sheet is loaded again by Retry`() {
        signIn()
        fillBag("DRS10001-021-10" to 1)
        app.tap("nav_item_bag")
        // Set just before the edit tap, so the load that the tap starts meets the failure.
        ShopApiServer.failNextCall(500)
        app.tap(rows().single().findViewById<View>(R.id.edit_button))
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        // The error dialog's negative button is the one this test uses to retry.
        app.tap(error.getButton(AlertDialog.BUTTON_NEGATIVE))
        val sheet = ShadowDialog.getShownDialogs().single { it is BottomSheetDialog }
        // ?: 0 turns a missing adapter into a failed assertion rather than a null dereference. A
        // non-empty size list shows that the product loaded on the second try.
        assertTrue((sheet.findViewById<RecyclerView>(R.id.size_recycler).adapter?.itemCount ?: 0) > 0)
    }

    @Test
    fun `bag rule - more than the per-item limit of one product is refused with the limit`() {
        signIn()
        // Four units are already in the bag.
        fillBag("DRS10003-040-L" to 4)
        val context = app.current
        var failure: Throwable? = null
        // Called on the facade directly, not through the UI, so the refusal reaches this error
        // callback. 4 + 7 = 11, which is over 10.
        EvtelorFacadeHolder.facadeFor(context).addItemsToBasket(context, AppPrefs.fromContext(context).customerId!!,
            arrayListOf(ProductItem("DRS10003-040-L").apply { quantity = 7 })).subscribe({}, { failure = it })
        app.settle()
        assertTrue(failure is LanvetroClientException)
        // If failure were null, the type assertion above would already have failed.
        assertEquals("No more than 10 of a single item", failure!!.message)
    }

    @Test
    fun `bag rule - more than the per-bag limit of items is refused with the limit`() {
        signIn()
        // Five lines of 10 units each make 50.
        fillBag("DRS10003-040-L" to 10, "DRS10003-040-M" to 10, "DRS10003-001-L" to 10, "DRS10003-001-M" to 10, "DRS10003-001-S" to 10)
        val context = app.current
        var failure: Throwable? = null
        // One more unit would make 51.
        EvtelorFacadeHolder.facadeFor(context).addItemsToBasket(context, AppPrefs.fromContext(context).customerId!!,
            arrayListOf(ProductItem("DRS10002-012-10").apply { quantity = 1 })).subscribe({}, { failure = it })
        app.settle()
        assertTrue(failure is LanvetroClientException)
        assertEquals("No more than 50 items per bag", failure!!.message)
    }

    @Test
    fun `bag rule - moving a line to a size already in the bag is refused above the per-item limit`() {
        signIn()
        fillBag("DRS10003-040-M" to 6, "DRS10003-040-L" to 5)
        app.tap("nav_item_bag")
        // The fragment on screen is the bag, so this is its view model.
        val viewModel = ViewModelProvider(screen())[BasketViewModel::class.java]
        // value!! and product_items!! throw if the bag has not loaded.
        val line = viewModel.basketLiveData.value!!.product_items!!.first { it.product_id == "DRS10003-040-L" }
        // Changes the DRS10003-040-L line, quantity 5, to DRS10003-040-M, which already holds 6.
        // Merged they would make 11, over 10.
        viewModel.editItem(line.item_id!!, line.product_id, "DRS10003-040-M", line.quantity, line.quantity)
        app.settle()
        // The message is looked for anywhere in the latest dialog's view tree, whichever of its
        // views holds it.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("No more than 10 of a single item"))
        assertEquals(2, lines())
        // The total is unchanged: 11 units at £32 make £352.00.
        assertEquals("£352.00", text("order_price_text"))
    }

    @Test
    fun `S8 the Bag shortcut of a signed-in user opens the bag`() {
        signIn()
        // A launch intent that carries the Bag shortcut extra, sent by a user who is already
        // signed in.
        app.launch(Intent(Intent.ACTION_VIEW).putExtra("shortcutAction", "Bag"))
        assertTrue(app.current is HomeActivity)
        assertTrue(screen() is BasketFragment)
    }

    @Test
    fun `S8 a site link to a category opens its product list`() {
        // The page name gives the category: uk/dresses.html gives categoryId dresses.
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse(LanvetroApp.appConfig.publicWebsite + "uk/dresses.html")))
        assertTrue(screen() is ProductsFragment)
        assertEquals("dresses", screen().arguments?.getString("categoryId"))
    }

    @Test
    fun `S8 a link in the app's own scheme opens its destination`() {
        // The app's own scheme is read from a string resource rather than written into the test.
        val scheme = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.scheme)
        // The cat query parameter names the category, coats here.
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://branch_cat/?cat=coats")))
        assertTrue(screen() is ProductsFragment)
        assertEquals("coats", screen().arguments?.getString("categoryId"))
    }

    @Test
    fun `S8 rule - a link to a page with no category opens Home`() {
        // A page that matches no category falls back to Home.
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse(LanvetroApp.appConfig.publicWebsite + "uk/no-such-page.html")))
        assertTrue(app.current is HomeActivity)
        assertTrue(screen() is HomeFragment)
    }
}
