/*
 * Robolectric tests drive the app through AppDriver from launch into the shop: the menu, product
 * lists, search, product pages, the bag and the price view. Before each test, the shop API server
 * is stopped and started again. The main looper is paused, so each test moves time forward with
 * idleFor and app.settle before it reads views. The private helpers navigate to a screen
 * (openShop, openJeans, search, login, tapProduct). The screen, texts, find and plpCount helpers
 * then read the shown fragment and its views, so a navigation helper must run first.
 */
package com.lanvetro.app.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import android.graphics.Paint
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lanvetro.app.shop.ProductsViewModel
import com.lanvetro.app.shop.pdp.PDPFragment
import com.lanvetro.app.shop.pdp.zoom.ZoomFragment
import com.lanvetro.app.shop.plp.menu.MenuFragment
import com.lanvetro.app.shop.plp.products.ProductsFragment
import com.lanvetro.app.shop.search.SearchFragment
import com.lanvetro.app.views.PriceView
import com.lanvetro.coast.R
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import shopapi.ShopApiServer
import java.io.File
import java.net.URL
import java.time.Duration

/** P1–P9: the shop and product jobs, run from the launcher against the shop API stand-in, in the UK store. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rGB")
class ShopJobsTest {

    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own driver.
     */
    private val app = AppDriver()

    @Before
    fun startApi() {
        // Stopping first means start always begins from a stopped server, whatever the previous
        // test left running.
        ShopApiServer.stop()
        ShopApiServer.start()
    }

    /**
     * The fragment added last to the child manager of the fragment held in main_content. It throws
     * if the current activity is not a FragmentActivity, if main_content holds nothing, or if that
     * fragment has no children.
     */
    private val screen: Fragment
        get() = (app.current as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_content)!!
            .childFragmentManager.fragments.last()

    /** The texts that show in the views a user sees: a showing dialog's window, then the activity's. */
    private fun texts(view: View? = null): List<String> = if (view == null) app.roots().flatMap { texts(it) } else when {
        // A hidden view drops its whole subtree, so text behind a closed sheet or tab is not
        // counted.
        !view.isShown -> emptyList()
        // EditText and Button both extend TextView, so typed input and button labels are in the
        // list too.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first and parent before children: a matching ViewGroup is returned before anything
     * inside it, and hidden subtrees are never entered.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = when {
        !view.isShown -> null
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** Taps the picture of the product tile that shows this name. */
    private fun tapProduct(name: String): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the next frame lets the rows just scrolled in load their pictures
        // Settling after the frame lets work queued while the pictures loaded run before the rows
        // are read.
        app.settle()
        val list = app.view("plp_recycler") as RecyclerView
        // Only rows attached to the RecyclerView are searched, and first() throws if none shows
        // the name. Callers must therefore scroll the product into view first, as P8 does.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
        // The tile's picture is taken as the first shown ImageView in the row with a click
        // listener; the !! fails the test if the row has none.
        return app.tap(find(row) { it is ImageView && it.hasOnClickListeners() }!!)
    }

    /**
     * Logs in from the welcome screen with the known customer's credentials and leaves the driver
     * on the screen after login.
     */
    private fun login(): AppDriver = app.launch().tap("welcome_login_button")
        .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!").tap("login_button")

    /**
     * Enters as a guest and opens the shop tab, which shows the menu.
     */
    private fun openShop() = app.launch().tap("welcome_home_button").tap("nav_item_shop")

    private fun openJeans(): ProductsFragment {
        openShop()
        // Tapping the menu row by its text opens that category's product list. The cast below
        // fails the test if another screen opened.
        app.tapText("Jeans")
        return screen as ProductsFragment
    }

    /** The products the PLP lists (its first row holds the category's content slot). */
    private fun plpCount() = (app.view("plp_recycler") as RecyclerView).adapter!!.itemCount - 1

    /**
     * The default start relaunches and enters as a guest, so each call, including repeated ones in
     * P3, searches from a fresh Home. Passing true to setQuery submits the term as well as typing
     * it.
     */
    private fun search(term: String, start: () -> AppDriver = { app.launch().tap("welcome_home_button") }) {
        start().tap("action_search")
        assertTrue(screen is SearchFragment)
        (find(app.current.window.decorView) { it is SearchView } as SearchView).setQuery(term, true)
        app.settle()
    }

    @Test
    fun `P1 the shop menu shows its tabs and rows, and a row opens its category`() {
        openShop()
        // A fresh shop tab shows the menu fragment.
        assertTrue(screen is MenuFragment)
        assertTrue(texts().containsAll(listOf("WOMENS", "OCCASION", "Dresses", "Jeans", "Coats & jackets from £35")))
        app.tapText("Jeans")
        assertTrue(screen is ProductsFragment)
    }

    @Test
    fun `P1 rule - a scrolled menu tab is back at its place when chosen again after another`() {
        openShop()
        val menu = app.view("menu_container") as NestedScrollView
        // Scrolls the first tab's menu, switches to the second tab and back, and checks that the
        // first tab kept its scroll offset of 100.
        menu.scrollTo(0, 100)
        val tabs = app.view("tab_layout") as TabLayout
        app.tap(tabs.getTabAt(1)!!.view).tap(tabs.getTabAt(0)!!.view)
        assertEquals(100, menu.scrollY)
    }

    @Test
    fun `P1 rule - a sub menu opened again still has its heading as title`() {
        openShop()
        // The second pass opens the sub-menu again after going back, which is the case the title
        // must survive.
        repeat(2) {
            app.tapText("Dresses by size")
            assertEquals("Shop dresses in your size", ((screen as MenuFragment).requireView().findViewById<Toolbar>(R.id.toolbar)).title)
            // With the looper paused, the back navigation only takes effect once settle runs the
            // queued work.
            app.current.onBackPressed()
            app.settle()
        }
    }

    @Test
    fun `P2 a category PLP shows its count and loads the next page on scroll`() {
        openJeans()
        assertEquals("Jeans (24)", (app.current as AppCompatActivity).supportActionBar?.title)
        // The first page holds 18 of the 24 products. The adapter's count is 19, because one row
        // is the content slot.
        assertEquals(18, plpCount())
        (app.view("plp_recycler") as RecyclerView).scrollBy(0, 100000)
        // Scrolling far past the end reaches the last row, which loads the next page. The
        // remaining 6 products bring the total to 24.
        app.settle()
        assertEquals(24, plpCount())
    }

    @Test
    fun `P2 a sort chosen from the PLP's menu reloads the list in that order`() {
        openJeans()
        app.tap("plp_sort")
        // The sort menu is shown as a popup window, and its content is a ListView whose items are
        // MenuItems.
        val list = shadowOf(app.current.application).latestPopupWindow.contentView as ListView
        // single() fails the test unless exactly one row has this title.
        app.tapRow(list, (0 until list.count).single { (list.getItemAtPosition(it) as MenuItem).title == "Price Low To High" })
        // Using the fragment as the owner returns the ViewModel instance the fragment already
        // holds, so this reads the list's current result.
        val result = ViewModelProvider(screen as ProductsFragment)[ProductsViewModel::class.java].searchResult.value!!
        val prices = result.hits!!.map { it.price!! }
        // The list equals its own sorted copy only when the prices do not decrease. The strict
        // check below also rules out a list where every price is the same.
        assertEquals(prices.sorted(), prices)
        assertTrue(prices.first() < prices.last())
    }

    @Test
    fun `P2 a colour chosen in the PLP's filter reloads the list with that colour's products`() {
        openJeans()
        app.tap("plp_filter").tapText("Colour").tapText("Black").tapText("Done")
        val result = ViewModelProvider(screen as ProductsFragment)[ProductsViewModel::class.java].searchResult.value!!
        // The server reports 12 black jeans. All 12 are listed, so a single page holds the whole
        // filtered result.
        assertEquals(12, result.total)
        assertEquals(12, plpCount())
    }

    @Test
    fun `X2 a guest's heart on the PLP asks to log in, and after logging in the product is in the wishlist`() {
        openJeans()
        // Child 0 is the content slot, so child 1 is the first product tile.
        val row = (app.view("plp_recycler") as RecyclerView).getChildAt(1)
        val name = row.findViewById<TextView>(R.id.row_product_2x2_title).text.toString()
        // The guest's heart opens the login prompt dialog. Its login button leads to the login
        // form, and signing in there returns to the app with the product saved.
        app.tap(row.findViewById<View>(R.id.row_product_2x2_wishlist)).tap("dialog_login_prompt_login_button").type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!").tap("login_button")
        app.tap("nav_item_wishlist")
        // The message argument prints the visible texts when the assertion fails.
        assertTrue(texts().toString(), texts().contains(name))
    }

    @Test
    fun `P3 a text search lists its results, and a term with none shows the message`() {
        search("satin")
        assertTrue(screen is ProductsFragment)
        assertTrue(texts().toString(), texts().contains("Satin Cowl Neck Midi Dress"))
        search("puffer")
        // The title joins the search term with its hit count in brackets.
        assertEquals("puffer (1)", (app.current as AppCompatActivity).supportActionBar?.title)
        search("zebra")
        // A term with no results keeps the search screen open and reports it in a toast instead.
        assertTrue(screen is SearchFragment)
        assertEquals("No results found for \"zebra\"", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `P4 a gallery photo lists similar products headed by the detected items`() {
        app.launch().tap("welcome_home_button").tap("action_search")
        app.tap("search_gallery_button")
        // The gallery button starts an activity for a result; the test takes that request so it
        // can answer it.
        val pick = shadowOf(app.current).nextStartedActivityForResult
        // the photo the gallery hands back: a picture of the black lace cami, as the shop's image CDN serves it
        val photo = File(app.current.cacheDir, "images/photo.png").apply { parentFile!!.mkdirs() }
        // The image bytes are fetched from the running server on its current port and written into
        // the app's cache.
        URL("http://127.0.0.1:${ShopApiServer.port()}/media/i/top20002_001_xl").openStream().use { photo.writeBytes(it.readBytes()) }
        // The file is shared through the app's FileProvider authority, so the returned URI is a
        // content URI the app can open.
        val uri = FileProvider.getUriForFile(app.current, "com.lanvetro.coast.fileprovider", photo)
        // Delivers RESULT_OK with the photo's URI, as if the user had picked it in the gallery.
        shadowOf(app.current).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        app.settle()
        assertTrue(texts().toString(), screen is ProductsFragment)
        // The header for detected items shows above the product list only for a visual search.
        assertTrue(app.view("plp_visual_search_header").isShown)
        assertEquals("Visual search (6)", (app.current as AppCompatActivity).supportActionBar?.title)
        assertEquals(6, plpCount())
    }

    @Test
    fun `P5 a product page shows the product with its promotion price`() {
        search("lace")
        tapProduct("Lace Trim Cami Top")
        assertTrue(screen is PDPFragment)
        // The promotion price and the base price both show on the product page.
        assertTrue(texts().toString(), texts().containsAll(listOf("Lace Trim Cami Top", "£12.00", "£18.00")))
    }

    @Test
    fun `P6 tapping a product image opens the zoom`() {
        search("lace")
        tapProduct("Lace Trim Cami Top")
        val pager = app.view("image_pager") as ViewGroup
        // The first clickable image in the pager is the photo being shown.
        app.tap(find(pager) { it is ImageView && it.hasOnClickListeners() }!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the app bar expands before the zoom opens
        app.settle()
        assertTrue(screen.toString(), screen is ZoomFragment)
    }

    @Test
    fun `P7 the Delivery button opens the info sheet with the delivery content`() {
        search("lace")
        tapProduct("Lace Trim Cami Top")
        app.tapText("Delivery")
        // The sheet's content is checked by a substring, because the delivery text is longer than
        // this phrase.
        assertTrue(texts().toString(), texts().any { it.contains("Standard UK delivery") })
    }

    @Test
    fun `P8 a size chosen in the PDP's sheet is added to the bag, which lists the line and badges its count`() {
        login().tap("nav_item_shop")
        app.tapText("Dresses")
        // Scrolls 200 pixels at a time, at most 20 times, and stops as soon as the dress shows, so
        // tapProduct can find its row.
        repeat(20) { if ("Sequin Wrap Mini Dress" !in texts()) (app.view("plp_recycler") as RecyclerView).scrollBy(0, 200) }
        tapProduct("Sequin Wrap Mini Dress")
        // The floating button opens the size sheet.
        app.tap("fab")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the sheet slides up
        // Picks size 8, adds it to the bag, then follows the prompt to the bag.
        app.tapText("8").tap("add_to_basket_button").tapText("View bag")
        // The bag tab's badge counts the single line just added.
        assertEquals(1, (app.view("bottom_navigation") as BottomNavigationView).getBadge(R.id.nav_item_bag)?.number)
        assertTrue(texts().toString(), texts().contains("Sequin Wrap Mini Dress"))
    }

    @Test
    fun `P9 the Premier product's eligibility tab checks a UK postcode and lists the delivery options`() {
        search("premier")
        tapProduct("Premier Unlimited Delivery")
        app.tapText("Eligibility").type("postcode_input_edit", "SW1A1AA").settle().tap("postcode_lookup_button").tapText("UK delivery")
        assertTrue(texts().toString(), texts().contains("Premier next day delivery"))
    }

    // Rules the jobs rest on

    @Test
    fun `a promotion shows the base price struck through and the saving rounded to a whole percent`() {
        // The view is built directly with the launched activity as its context, outside any
        // screen's layout.
        val view = PriceView(app.launch().current)
        view.currency = "GBP"
        // The first argument is the base price and the second the promotion price. The saving is
        // (20 − 18) / 20 = 10%, shown as "-10%" next to £18.00 and a struck-through £20.00.
        view.setPrices(20.0, 18.0)
        val old = view.findViewById<TextView>(R.id.old_price)
        assertEquals(listOf("£18.00", "£20.00", "-10%"), listOf(view.findViewById<TextView>(R.id.price).text, old.text, view.findViewById<TextView>(R.id.discount).text).map { it.toString() })
        // The strike-through is a paint flag on the old price, not a span in its text.
        assertTrue(old.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        view.setPrices(20.0, null)
        // With no promotion price, the old price is hidden completely rather than left empty.
        assertEquals(View.GONE, old.visibility)
    }

    @Test
    fun `the quantity stops at the stock of the chosen size, and a size with none leaves Add disabled`() {
        search("sequin")
        tapProduct("Sequin Wrap Mini Dress")
        app.tap("fab")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the sheet slides up
        app.tapText("12")
        // Size 12 has no stock, so the add button stays disabled.
        assertFalse(app.view("add_to_basket_button").isEnabled)
        app.tapText("8")
        repeat(5) { app.tap("increment") }
        // Five taps from the starting quantity still leave 3, so the quantity is capped at the
        // stock of size 8.
        assertEquals("3", (app.view("quantity") as TextView).text.toString())
        assertTrue(app.view("add_to_basket_button").isEnabled)
    }

    @Test
    fun `a size row of the menu lists only the dresses made in that size`() {
        openShop()
        app.tapText("Dresses by size").tapText("Size 14")
        assertTrue(screen is ProductsFragment)
        // Only 3 dresses are made in size 14, and the sequin dress is not one of them.
        assertEquals(3, plpCount())
        assertFalse(texts().contains("Sequin Wrap Mini Dress"))
    }
}
