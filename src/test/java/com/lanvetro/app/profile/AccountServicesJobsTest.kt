/*
 * Signs in the known shopper and drives the Profile tab's services: the wallet's new-card form,
 * order history and details, inbox, app settings, help, app feedback and the step challenge.
 * Assertions check shown text, the fragment the Home navigation shows and values saved in
 * preferences. screen() reads NavHostFragment's primary fragment, binding() reaches that
 * fragment's own binding field by reflection, and touch() feeds raw MotionEvents for swipes and
 * star taps. The step-challenge test installs PlayServicesDevice as a Robolectric shadow and seeds
 * HistoryClient.recordedSteps, clearing it in a finally block.
 */
package com.lanvetro.app.profile

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.home.profile.inbox.InboxCache
import app.core.AppPrefs
import app.databinding.AppSettingsBinding
import app.databinding.OrderBinding
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.appsettings.AppSettingsFragment
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.home.profile.appsettings.VideoAutoPlayOption
import com.lanvetro.app.home.profile.help.AppFeedbackFragment
import com.lanvetro.app.home.profile.help.GenericHelpFragment
import com.lanvetro.app.home.profile.help.HelpFragment
import com.lanvetro.app.home.profile.inbox.InboxFragment
import com.lanvetro.app.home.profile.inbox.message.MessageFragment
import com.lanvetro.app.home.profile.orders.details.OrderDetailsFragment
import com.lanvetro.app.home.profile.orders.history.OrderHistoryFragment
import com.lanvetro.app.home.profile.paymentmethods.NewCardFragment
import com.lanvetro.app.home.profile.paymentmethods.PaymentMethodsFragment
import com.lanvetro.app.home.profile.pedometer.PedometerFragment
import com.lanvetro.app.home.profile.pedometer.leaderboard.LeaderBoardFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.HistoryClient
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.lanvetro.coast.R
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiServer
import java.time.Duration

/**
 * A8–A15: the wallet's new card, orders and tracking, inbox, app settings, help, app feedback and the
 * step challenge, each reached from the Profile tab of the signed-in known shopper (UK store), then
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class AccountServicesJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver.
     */
    private val app = AppDriver()

    /**
     * Each test starts from the stand-in's seed data (a swiped message or a saved card don't carry over),
     * and with no inbox cached in the process (AppDriver's new process leaves that cache).
     */
    @Before
    fun startApi() {
        ShopApiServer.stop()
        ShopApiServer.start()
        InboxCache.clear()
    }

    //region Driving
    private fun signedInProfile(): AppDriver = app.launch().tap("welcome_login_button")
        .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!")
        .tap("login_button").tap("nav_item_profile")

    /** The fragment the Home navigation shows now. */
    private fun screen(): Fragment =
        ((app.current as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Collects the non-blank text of every shown TextView under view, depth first; a hidden view
     * drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The " | " separator lets a test match neighbouring texts in order, such as a leaderboard
     * rank followed by the next view's name.
     */
    private fun shownText(): String = texts(app.current.window.decorView).joinToString(" | ")

    /**
     * Throws ClassCastException if the view with that id is not a RecyclerView.
     */
    private fun list(id: String): RecyclerView = app.view(id) as RecyclerView

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out. The list is
     * scrolled and settled first so the row exists, and the !! fails the test if it still does
     * not.
     */
    private fun tapRow(id: String, position: Int): AppDriver {
        list(id).scrollToPosition(position)
        app.settle()
        return app.tap(list(id).findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** From Profile, joins the step challenge and answers the activity-recognition permission it asks for. */
    private fun joinStepChallenge(allowActivity: Boolean): AppDriver {
        // ok joins the challenge, and the permission request that follows is answered with allow
        // or deny.
        return signedInProfile().tap("profile_step_challenge").tap("ok").answerPermissions(allowActivity)
    }

    /** The data binding of the screen now showing (its own `binding`). */
    private inline fun <reified B : ViewDataBinding> binding(): B =
        screen().javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(screen()) as B
    //endregion

    @Test
    fun `A8 a new card typed in the wallet is saved and listed`() {
        // pm_add_card opens the new-card form inside the Home navigation.
        signedInProfile().tap("profile_wallet").tap("pm_add_card")
        assertTrue(screen() is NewCardFragment)
        // settle() lets posted work from the typing finish before the add button is tapped.
        app.type("credit_card_edit_text", "4111 1111 1111 1111").type("date_edit_text", "03/30")
            .type("name_on_card_edit_text", "Sam Shopper").type("security_code_edit_text", "737").settle()
        app.tap("new_card_add_button")
        // Saving returns to the payment-methods list, where the new card's last four digits show.
        assertTrue(screen() is PaymentMethodsFragment)
        assertTrue(shownText(), shownText().contains("1111"))
    }

    @Test
    fun `A9 the order history lists the shopper's orders`() {
        signedInProfile().tap("profile_orders")
        assertTrue(screen() is OrderHistoryFragment)
        // itemCount counts every order in the adapter, including rows not laid out.
        assertEquals(2, list("order_list").adapter!!.itemCount)
        assertTrue(shownText(), shownText().contains("£88.50"))
    }

    @Test
    fun `A10 an order shows its parcel, products and tracking link, and its number copies`() {
        signedInProfile().tap("profile_orders")
        tapRow("order_list", 0)
        assertTrue(screen() is OrderDetailsFragment)
        assertTrue(shownText(), shownText().contains("Satin Cowl Neck Midi Dress"))
        val order = binding<OrderBinding>()
        assertTrue(order.footerLabel.isShown)
        // Tapping the footer label sends an Intent out of the app; the last one sent carries the
        // tracking URL, whose path ends in the parcel's tracking number.
        val tracking: Intent = app.tap(order.footerLabel).sentOut.last()
        assertEquals("/web/tracking/TRK7781200GB", tracking.data!!.path)
        // Tapping the summary copies the order number into the clipboard's first item.
        app.tap(order.summaryLayout)
        val clipboard = app.current.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("LV00042317", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun `order help offers the help topics and a topic opens its answers`() {
        signedInProfile().tap("profile_orders")
        tapRow("order_list", 0)
        // The order binding's cancelButton leads to the help topics, and txtReturns opens the
        // returns answers.
        app.tap(binding<OrderBinding>().cancelButton).tap("txtReturns")
        assertTrue(screen() is GenericHelpFragment)
        assertTrue(shownText(), shownText().contains("How do I return an item?"))
    }

    @Test
    fun `an order whose tracking lookup fails still shows, without a tracking link`() {
        signedInProfile().tap("profile_orders")
        // The second order is the one whose tracking lookup fails.
        tapRow("order_list", 1)
        assertTrue(screen() is OrderDetailsFragment)
        assertTrue(shownText(), shownText().contains("Satin Cowl Neck Midi Dress"))
        // With no tracking, the footer link is hidden and no parcel text shows.
        assertFalse(binding<OrderBinding>().footerLabel.isShown)
        assertFalse(shownText(), shownText().contains("parcels"))
    }

    @Test
    @Config(qualifiers = "ar-rGB")
    fun `A12 a change to a Middle East store restarts right-to-left in Arabic`() {
        signedInProfile().tap("profile_settings")
        // The store list's index of AE is the spinner position that selects it.
        val stores = SettingsRepo(app.current).getStores()
        (app.view("settings_store_spinner") as Spinner).setSelection(stores.indexOf(Store.AE))
        app.settle()
        // Choosing a store asks for confirmation, and OK applies the change.
        app.tap("simple_dialog_ok_btn")
        assertEquals(WelcomeActivity::class.java, app.current.javaClass)
        assertEquals(Store.AE, SettingsRepo(app.current).store)
        // After the restart the locale is Arabic and the decor view lays out right to left.
        assertEquals("ar", app.current.resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.current.window.decorView.layoutDirection)
    }

    @Test
    fun `A11 the inbox lists messages and opening one marks it read`() {
        signedInProfile().tap("profile_inbox")
        assertTrue(screen() is InboxFragment)
        // The adapter holds three messages, two of them unread.
        assertEquals(3, list("message_list").adapter!!.itemCount)
        assertEquals(2, AppPrefs.fromContext(app.current).unreadMessageCount)
        // Opening the message at position 1 shows its body and drops the unread count from 2 to 1.
        tapRow("message_list", 1)
        assertTrue(screen() is MessageFragment)
        assertTrue(shownText(), shownText().contains("Use code WEEKEND20 at checkout."))
        assertEquals(1, AppPrefs.fromContext(app.current).unreadMessageCount)
    }

    @Test
    fun `a message swiped away is deleted from the inbox`() {
        signedInProfile().tap("profile_inbox")
        val messages = list("message_list")
        // A finger swipes the first message from its right end to its left end.
        val row = messages.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's position in window coordinates is the frame the decor view's touch events use.
        val inWindow = IntArray(2).also { row.getLocationInWindow(it) }
        val y = inWindow[1] + row.height / 2f
        // Eleven points from 95% of the row's width down to 5%, each 9% further left (0.95, 0.86,
        // ... 0.05), all at the row's vertical middle.
        touch((0..10).map { inWindow[0] + row.width * (0.95f - 0.09f * it) to y })
        // One message is removed, leaving two, and the unread count drops from 2 to 1.
        assertEquals(2, messages.adapter!!.itemCount)
        assertEquals(1, AppPrefs.fromContext(app.current).unreadMessageCount)
        // Loaded afresh (as in a new process), the inbox no longer holds it.
        InboxCache.clear()
        app.current.onBackPressed()
        app.settle().tap("profile_inbox")
        assertEquals(2, list("message_list").adapter!!.itemCount)
        assertFalse(shownText().contains("New in: the autumn edit"))
    }

    @Test
    fun `a new customer's inbox shows the no-messages state`() {
        // Registers a new customer, who has no inbox messages.
        app.launch().tap("welcome_register_button")
            .type("register_first_name_edit", "Ines").type("register_last_name_edit", "Empty")
            .type("login_email_edit_text", "empty.inbox@example.com").type("confirm_email_edit_text", "empty.inbox@example.com")
            .type("login_password_edit_text", "Secret123").tap("dob_edit_text")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0, so this sets 15 January 1990.
        picker.updateDate(1990, 0, 15)
        app.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE)).tap("do_register").tap("nav_item_profile").tap("profile_inbox")
        assertTrue(screen() is InboxFragment)
        // The empty inbox shows the no-messages text.
        assertTrue(shownText(), shownText().contains(app.current.getString(R.string.inbox_no_messages)))
    }

    @Test
    fun `A12 a confirmed store change logs out and restarts in the new store`() {
        signedInProfile().tap("profile_settings")
        assertTrue(screen() is AppSettingsFragment)
        // The 3-D Secure test-credential fields sit in the settings' hidden container.
        assertFalse(app.view("settings_3ds_name").isShown)
        assertFalse(app.view("settings_3ds_password").isShown)
        val stores = SettingsRepo(app.current).getStores()
        (app.view("settings_store_spinner") as Spinner).setSelection(stores.indexOf(Store.US))
        app.settle()
        // Confirming logs out and restarts at the Welcome activity.
        app.tap("simple_dialog_ok_btn")
        assertEquals(WelcomeActivity::class.java, app.current.javaClass)
        val settings = SettingsRepo(app.current)
        assertEquals(Store.US, settings.store)
        // The US store offers USD as its only currency.
        assertEquals(listOf("USD"), settings.getCurrencies())
        // A null or empty customer id shows that no one is signed in.
        assertTrue(AppPrefs.fromContext(app.current).customerId.isNullOrEmpty())
    }

    @Test
    fun `A12 rule - a declined store change is not asked again when the screen is built anew`() {
        signedInProfile().tap("profile_settings")
        val stores = SettingsRepo(app.current).getStores()
        (app.view("settings_store_spinner") as Spinner).setSelection(stores.indexOf(Store.US))
        app.settle()
        // Keeps the dialog shown on the first pick so it can be compared after recreation.
        val asked = ShadowDialog.getLatestDialog()
        app.tap("simple_dialog_cancel_btn")
        app.current.recreate()
        app.settle()
        // The same dialog is still the latest one, so rebuilding the activity raised no new
        // prompt.
        assertSame(asked, ShadowDialog.getLatestDialog())
        // The store stays UK after the decline.
        assertEquals(Store.UK, SettingsRepo(app.current).store)
    }

    @Test
    fun `A13 help shows the topics and a topic opens its answers`() {
        signedInProfile().tap("profile_help")
        assertTrue(screen() is HelpFragment)
        assertTrue(shownText(), shownText().contains("Returns & refunds"))
        // The help row at position 3 opens the returns answers.
        tapRow("help_menu_recycler", 3)
        assertTrue(screen() is GenericHelpFragment)
        assertTrue(shownText(), shownText().contains("How do I return an item?"))
    }

    @Test
    fun `A14 five stars are remembered and offer the store page`() {
        signedInProfile().tap("profile_help")
        // The last help menu row opens app feedback.
        tapRow("help_menu_recycler", list("help_menu_recycler").adapter!!.itemCount - 1)
        assertTrue(screen() is AppFeedbackFragment)
        rate(5)
        // The chosen rating is saved to preferences.
        assertEquals(5, AppPrefs.fromContext(app.current).appRating)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The rate button sends an Intent whose URI host is "details", the app's store page.
        val store: Intent = app.tap(dialog.findViewById<View>(R.id.rateButton)).sentOut.last()
        assertEquals("details", store.data!!.host)
    }

    /** A finger touches the bar on the given star (its middle) and lifts. */
    private fun rate(stars: Int) {
        val bar = app.view("rating_bar") as RatingBar
        val inWindow = IntArray(2).also { bar.getLocationInWindow(it) }
        // starWidth is the bar's inner width split evenly over its stars.
        val starWidth = (bar.width - bar.paddingLeft - bar.paddingRight) / bar.numStars.toFloat()
        // The touch lands at (stars − 0.5) star widths from the inner left edge, the middle of
        // that star. For 5 stars on a 500 px inner width, each star is 100 px and x = bar left +
        // paddingLeft + 450.
        touch(listOf(inWindow[0] + bar.paddingLeft + starWidth * (stars - 0.5f) to inWindow[1] + bar.height / 2f))
    }

    /** Touches the screen at the first point, moves through the others and lifts at the last, 10 ms apart. */
    private fun touch(points: List<Pair<Float, Float>>) {
        val root = app.current.window.decorView
        // All events share one down time, which MotionEvent pairs with each event time to tie the
        // gesture together.
        val down = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // The first point gets ACTION_DOWN and the others ACTION_MOVE; the nth event is timed
            // at down + 10n ms.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, action, x, y, 0))
        }
        val (x, y) = points.last()
        // UP comes 10 ms after the last move at the last point; for 11 points that is down + 110
        // ms.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * points.size, MotionEvent.ACTION_UP, x, y, 0))
        // The main looper is paused, so time is advanced 1 s to run delayed callbacks such as
        // swipe and rating animations before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.settle()
    }

    @Test
    @Config(shadows = [PlayServicesDevice::class])
    fun `A15 joining the step challenge counts the Fit steps and ranks the shopper on the leaderboard`() {
        // One Fit step record, timed an hour before now, holds 4200 steps.
        HistoryClient.recordedSteps.add(System.currentTimeMillis() - 3_600_000 to 4200)
        try {
            joinStepChallenge(allowActivity = true)
            // Google Sign-In's consent grants Fit's step scope; the steps since the challenge began fill the ring.
            assertEquals("4,200", (app.view("step_count") as TextView).text.toString())
            assertEquals(4200, (app.view("step_progress_bar") as ProgressBar).progress)
            // Coming back, the leaderboard (a menu item once the shopper has a rank) ranks the shopper last of five walkers.
            app.current.onBackPressed()
            app.settle().tap("profile_step_challenge")
            // action_leaderboard is reached from the challenge screen once the shopper has a rank.
            app.tap("action_leaderboard")
            assertTrue(screen() is LeaderBoardFragment)
            assertTrue(shownText(), shownText().contains("5 of 5 | Sam Shopper"))
        } finally {
            // recordedSteps is static and shared across tests, so it is cleared even when an
            // assertion fails.
            HistoryClient.recordedSteps.clear()
        }
    }

    /** A device with Google Play services, where Fit runs (Robolectric's device has none). */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesDevice {
        /**
         * Returning SUCCESS makes the app see Google Play services as available.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    //region Rules
    @Test
    fun `without Google Play services joining the step challenge ends at Google Fit is needed`() {
        signedInProfile().tap("profile_step_challenge")
        assertTrue(screen() is PedometerFragment)
        assertTrue(shownText(), shownText().contains("Autumn step challenge"))
        // Join: the app asks for the activity-recognition permission, which the user allows.
        app.tap("ok")
        // The only permission requested is activity recognition.
        val asked = shadowOf(app.current).lastRequestedPermission.requestedPermissions
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), asked.toList())
        app.answerPermissions(allow = true)
        // After the permission is allowed, the challenge's uid is already saved, even though Fit
        // cannot run.
        assertEquals("step-challenge-autumn", AppPrefs.fromContext(app.current).stepChallengeUid)
        // The steps come from Google Fit, which runs in Google Play services: this device has none.
        val fit = ShadowDialog.getLatestDialog()
        assertTrue(fit.isShowing)
        // With no Play services, a dialog says Google Fit is required.
        assertTrue(texts(fit.window.decorView).contains(app.current.getString(R.string.step_challenge_Android_Google_Fit_Required)))
    }

    @Test
    fun `refusing the activity permission offers the access-denied prompt, whose cancel leaves the challenge`() {
        joinStepChallenge(allowActivity = false)
        val denied = ShadowDialog.getLatestDialog()
        // Denying the permission brings up the access-denied prompt.
        assertTrue(texts(denied.window.decorView).contains(app.current.getString(R.string.step_challenge_Android_Google_Fit_Denied)))
        app.tap(denied.findViewById<View>(R.id.nope))
        // The prompt's nope button takes the app off the pedometer screen.
        assertFalse(screen() is PedometerFragment)
    }

    @Test
    fun `one to three stars offer no store page`() {
        signedInProfile().tap("profile_help")
        tapRow("help_menu_recycler", list("help_menu_recycler").adapter!!.itemCount - 1)
        rate(3)
        // Three stars are still saved, though no store page is offered.
        assertEquals(3, AppPrefs.fromContext(app.current).appRating)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        // A null latest dialog counts as not showing, so the check passes whether no dialog was
        // ever shown or only an older one was dismissed.
        assertFalse(dialog?.isShowing == true)
    }

    @Test
    fun `the video autoplay and analytics choices are still there after leaving settings`() {
        signedInProfile().tap("profile_settings")
        (app.view("video_spinner") as Spinner).setSelection(VideoAutoPlayOption.NEVER.ordinal)
        // Toggles the transactional email switch, reached through the settings binding.
        app.tap(binding<AppSettingsBinding>().emailTransactional)
        app.current.onBackPressed()
        app.settle().tap("profile_settings")
        // After leaving and reopening, both choices are still set, and the repository reads NEVER
        // back.
        assertEquals(VideoAutoPlayOption.NEVER.ordinal, (app.view("video_spinner") as Spinner).selectedItemPosition)
        assertTrue(binding<AppSettingsBinding>().emailTransactional.isChecked)
        assertEquals(VideoAutoPlayOption.NEVER, SettingsRepo(app.current).getAutoPlayOption())
        // The filtered-listing preference also stays false after these changes.
        assertFalse(AppPrefs.fromContext(app.current).isFilteredPlp())
    }

    @Test
    fun `cancelling a store change keeps the store and the session`() {
        signedInProfile().tap("profile_settings")
        val stores = SettingsRepo(app.current).getStores()
        (app.view("settings_store_spinner") as Spinner).setSelection(stores.indexOf(Store.US))
        app.settle()
        // Cancel keeps the shopper on HomeActivity.
        app.tap("simple_dialog_cancel_btn")
        assertEquals(HomeActivity::class.java, app.current.javaClass)
        assertEquals(Store.UK, SettingsRepo(app.current).store)
        // The UK store and the customer id are both still set.
        assertNotNull(AppPrefs.fromContext(app.current).customerId)
    }
    //endregion
}
