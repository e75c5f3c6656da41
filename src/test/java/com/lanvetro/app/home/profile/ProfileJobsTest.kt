/*
 * Drives the signed-in app through the Profile tab's account sections (logout, details, password,
 * contact preferences, address book and wallet) by tapping and typing through AppDriver, then
 * reads back what the screen shows. Each test signs in through profile() and acts on one section.
 * Many then leave with back and enter again through reopen(), so the final assertions read the
 * section as built anew rather than the form still open. The helpers texts(), rows() and rowText()
 * flatten shown views into strings, so assertions match on visible text, while string() and id()
 * resolve resource names at run time. The details and password tests end by saving the original
 * value again.
 */
package com.lanvetro.app.home.profile

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.addressbook.views.AddressInputField
import com.lanvetro.app.startup.welcome.WelcomeActivity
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiServer
import java.util.Calendar

/**
 * A1–A7: the Profile tab and its account sections, run from the launcher against the shop API stand-in (UK store).
 * account@example.com (two saved addresses, two saved cards) and password@example.com are the stand-in's customers
 * for these tests, so that what they change leaves the other tests' shopper alone.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB-h1600dp")
class ProfileJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver.
     */
    private val app = AppDriver()

    @Before
    fun startApi() {
        // Stopping first means a server still running from an earlier test is shut down before the
        // next one starts.
        ShopApiServer.stop()
        ShopApiServer.start()
    }

    /**
     * Launches, signs in from the Welcome screen with the given credentials and switches to the
     * Profile tab; each call returns the driver, so steps chain. The password test passes its own
     * customer, and later the new password.
     */
    private fun profile(email: String = "account@example.com", password: String = "Passw0rd!"): AppDriver =
        app.launch().tap("welcome_login_button").type("login_email_edit_text", email)
            .type("login_password_edit_text", password).tap("login_button").tap("nav_item_profile")

    /** Leaves a profile section with back and opens it again from the Profile tab. */
    private fun reopen(section: String): AppDriver {
        // Under the PAUSED looper nothing posted runs until the driver settles, so settle() lets
        // the back navigation finish before the section is tapped again from Profile.
        app.current.onBackPressed()
        return app.settle().tap(section)
    }

    /**
     * Takes the most recent dialog Robolectric recorded and fails at once unless it is still
     * showing, so a dismissed dialog is never read; the !! fails the test when no dialog was ever
     * shown.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!.also { assertTrue(it.isShowing) }

    /**
     * Collects the non-blank text of every shown TextView under view, depth first in child order;
     * EditText and Button views count, since both are TextViews.
     */
    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, even children whose own visibility is VISIBLE.
        !view.isShown -> emptyList()
        // Null or blank text adds nothing, so empty labels leave no empty strings in the list.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Passes the latest showing dialog's decor view as the root for tapText, so the label is
     * looked for in the dialog's window.
     */
    private fun tapInDialog(label: String) {
        app.tapText(label, dialog().window!!.decorView)
    }

    /**
     * Compares against the app's own wording for the running locale; an unknown name gives
     * identifier 0, which getString rejects with Resources.NotFoundException.
     */
    private fun string(name: String): String =
        app.current.getString(app.current.resources.getIdentifier(name, "string", app.current.packageName))

    /** Where the app is, for assertion messages. */
    private fun where() = app.current.javaClass.simpleName + " " + texts(app.current.window.decorView)

    /**
     * Returns only the rows the RecyclerView has laid out as child views, in child order from the
     * top; rows scrolled out of view are not in the list.
     */
    private fun rows(recycler: String): List<View> =
        ((runCatching { app.view(recycler) }.getOrNull() ?: error(where())) as RecyclerView).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    /**
     * Joining a row's texts with spaces lets a test match a street, city or postcode anywhere in
     * the row.
     */
    private fun rowText(row: View) = texts(row).joinToString(" ")

    private fun id(name: String) = app.current.resources.getIdentifier(name, "id", app.current.packageName)

    /**
     * Looks inside the given row only, so each row's own default checkbox is read, never another
     * row's.
     */
    private fun check(row: View, name: String): CompoundButton = row.findViewById(id(name))

    /**
     * Gives the error shown on the named TextInputLayout, or null when it shows none.
     */
    private fun error(layout: String) = (app.view(layout) as TextInputLayout).error?.toString()

    /** The address form's field for a property of the country's field list (address1, city, postal_code, phone...). */
    private fun addressField(key: String): AddressInputField {
        // Holds one AddressInputField per entry of the country's field list, in list order.
        val container = app.view("addresses_manual_input_container") as ViewGroup
        // Every child is cast, so a child of another type throws; first() throws
        // NoSuchElementException when no field has the key.
        return (0 until container.childCount).map { container.getChildAt(it) as AddressInputField }
            .first { it.countryField.propertyKey == key }
    }

    /**
     * Fills every field the address tests use: the names are typed, the country fields are set
     * through their text property, and an empty city is passed to trigger the required-field
     * error.
     */
    private fun fillAddress(city: String, postcode: String) {
        app.type("first_name", "Alex").type("last_name", "Account")
        addressField("address1").text = "1 High Street"
        addressField("city").text = city
        addressField("postal_code").text = postcode
        addressField("phone").text = "07700900789"
    }

    //region A1 profile menu and logout
    @Test
    fun `the Profile tab shows the signed-in customer and its slot, and logout returns to Welcome as a guest`() {
        profile()
        // The action bar title carries the signed-in customer's name.
        assertEquals("Alex Account", (app.current as HomeActivity).supportActionBar?.title)
        // Signed in, the address book entry shows and the login entry is hidden; the last step
        // reverses both.
        assertTrue(app.view("profile_address_book").isShown)
        assertFalse(app.view("profile_login").isShown)
        // startsWith pins only the start of the delivery line, so the rest of its wording is free.
        assertTrue(texts(app.current.window.decorView).any { it.startsWith("Free delivery on orders over 50") })
        app.tap("profile_logout")
        // Logout asks first; the prompt's text is checked before it is answered.
        assertTrue(texts(dialog().window!!.decorView).contains(string("profile_logout_prompt")))
        tapInDialog(string("prompt_yes"))
        // Yes ends the session on the Welcome activity.
        assertEquals(WelcomeActivity::class.java, app.current.javaClass)
        // Returning as a guest, Profile offers login again, which shows the session is gone.
        app.tap("welcome_home_button").tap("nav_item_profile")
        assertTrue(app.view("profile_login").isShown)
    }

    @Test
    fun `cancelling the logout prompt keeps the session`() {
        profile().tap("profile_logout")
        // No closes the prompt and the test stays on HomeActivity with logout still offered.
        tapInDialog(string("prompt_no"))
        assertEquals(HomeActivity::class.java, app.current.javaClass)
        assertTrue(app.view("profile_logout").isShown)
        assertEquals("Alex Account", (app.current as HomeActivity).supportActionBar?.title)
    }
    //endregion

    //region A2 details
    @Test
    fun `changed details are saved to the account and still there on return`() {
        // Changes the last name and saves it; a dialog confirms the save.
        profile().tap("profile_details").type("details_last_name_edit", "Accounts").tap("action_button")
        assertTrue(texts(dialog().window!!.decorView).contains(string("profile_details_saved")))
        tapInDialog(string("generic_dialog_btn_ok"))
        // Opening details again reads the stored last name, not the edited form.
        app.tap("profile_details")
        assertEquals("Accounts", (app.view("details_last_name_edit") as EditText).text.toString())
        // Saves the original last name again.
        app.type("details_last_name_edit", "Account").tap("action_button")
    }

    @Test
    fun `a name of non-letters is refused with the name error and cannot be saved`() {
        profile().tap("profile_details").type("details_first_name_edit", "#!?")
        // Focus goes to the first-name field and then away from it, and the name error is expected
        // only after this change of focus.
        app.view("details_first_name_edit").requestFocus()
        app.view("details_last_name_edit").requestFocus()
        app.settle()
        // The error sits on the TextInputLayout two levels above the edit text.
        assertEquals(string("Please_enter_a_first_valid_name"), (app.view("details_first_name_edit").parent.parent as TextInputLayout).error)
        assertFalse(app.view("action_button").isEnabled)
        // The field has the app's text style.
        assertEquals(app.current.getColor(R.color.text), (app.view("details_first_name_edit") as TextView).currentTextColor)
    }

    @Test
    fun `an under-age date of birth shows the age warning`() {
        profile().tap("profile_details").tap("dob_edit_text")
        val picker = dialog() as DatePickerDialog
        // Today minus 17 years, so the chosen birth date makes the customer 17.
        val seventeen = Calendar.getInstance().apply { add(Calendar.YEAR, -17) }
        picker.updateDate(seventeen.get(Calendar.YEAR), seventeen.get(Calendar.MONTH), seventeen.get(Calendar.DAY_OF_MONTH))
        // Confirming with the positive button is what hands the date to the form.
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(app.view("required_field_error").isShown)
        assertEquals(string("Underage_warning_details_profile"), (app.view("required_field_error") as TextView).text.toString())
        // With the warning showing, saving stays disabled.
        assertFalse(app.view("action_button").isEnabled)
    }
    //endregion

    //region A3 password
    @Test
    fun `a changed password is accepted, reported on Profile and signs in afterwards`() {
        // Uses the second customer so the other tests' login keeps working; after the change the
        // app stays on HomeActivity and shows a completion dialog.
        profile("password@example.com").tap("profile_password")
            .type("current_password_input_edit_text", "Passw0rd!")
            .type("new_password_input_edit_text", "Fresh0ne!").type("new_password_verify_edit_text", "Fresh0ne!")
            .tap("action_button")
        assertEquals(HomeActivity::class.java, app.current.javaClass)
        assertTrue(texts(dialog().window!!.decorView).contains(string("profile_password_update_complete")))
        tapInDialog(string("ok"))
        // Signs out and in again with the new password to show it took effect.
        app.tap("profile_logout")
        tapInDialog(string("prompt_yes"))
        profile("password@example.com", "Fresh0ne!")
        assertEquals("Pat Password", (app.current as HomeActivity).supportActionBar?.title)
        // Changes the password back to the original.
        app.tap("profile_password").type("current_password_input_edit_text", "Fresh0ne!")
            .type("new_password_input_edit_text", "Passw0rd!").type("new_password_verify_edit_text", "Passw0rd!")
            .tap("action_button")
    }

    @Test
    fun `new passwords that differ, are short or repeat the current one are refused before sending`() {
        // Three refusals, in order: verify differs, new password too short, new password equals
        // the current one.
        profile().tap("profile_password").type("current_password_input_edit_text", "Passw0rd!")
            .type("new_password_input_edit_text", "Another1").type("new_password_verify_edit_text", "Another2")
            .tap("action_button")
        assertEquals(string("Thenew_passwords_must_match"), error("new_password_verify_input_layout"))
        app.type("new_password_input_edit_text", "abc").type("new_password_verify_edit_text", "abc").tap("action_button")
        // The length message is a format string, filled here with 6.
        assertEquals(string("at_lease_x_characters_long").format("6"), error("new_password_input_layout"))
        (app.view("new_password_input_layout") as TextInputLayout).error = null
        // The length error was cleared by hand on the line above, so the next assertion reads only
        // the new error.
        app.type("new_password_input_edit_text", "Passw0rd!").type("new_password_verify_edit_text", "Passw0rd!").tap("action_button")
        assertEquals(string("error_password_already_in_use"), error("new_password_input_layout"))
        // The form is still open after the third refusal.
        assertTrue(app.view("current_password_input_edit_text").isShown)
    }

    @Test
    fun `a wrong current password asks to verify it`() {
        profile().tap("profile_password").type("current_password_input_edit_text", "NotMine99")
            .type("new_password_input_edit_text", "Another1").type("new_password_verify_edit_text", "Another1")
            .tap("action_button")
        // A wrong current password gets a dialog asking to verify it, and the form stays open.
        assertTrue(texts(dialog().window!!.decorView).contains(string("Pleaseverify_your_current_password_is_correct")))
        assertTrue(app.view("current_password_input_edit_text").isShown)
    }
    //endregion

    //region A4 contact preferences
    @Test
    fun `a changed contact preference is saved and still set on return`() {
        profile().tap("profile_contact_prefs")
        // wanted is the opposite of the switch's state on opening, so the test holds whichever way
        // the switch starts.
        val wanted = !(app.view("offers_notify_sms") as CompoundButton).isChecked
        app.tap("offers_notify_sms").tap("action_button")
        assertTrue(texts(dialog().window!!.decorView).contains(string("profile_details_saved")))
        tapInDialog(string("ok"))
        reopen("profile_contact_prefs")
        assertEquals(wanted, (app.view("offers_notify_sms") as CompoundButton).isChecked)
    }
    //endregion

    //region A5 address book, A6 add/edit address
    @Test
    fun `the address book sets the preferred address and deletes another, and both stay so`() {
        profile().tap("profile_address_book")
        // The Briggate address starts as the top row and the default.
        assertTrue(rows("recycler").first().let { rowText(it).contains("Briggate") && check(it, "default_address_check_box").isChecked })
        // Ticking Stonegate's default box makes it the default and moves it to the top row.
        app.tap(check(rows("recycler").first { rowText(it).contains("Stonegate") }, "default_address_check_box"))
        assertTrue(rows("recycler").first().let { rowText(it).contains("Stonegate") && check(it, "default_address_check_box").isChecked })
        // Delete asks for confirmation in a dialog before the row goes.
        app.tap(rows("recycler").first { rowText(it).contains("Briggate") }.findViewById<View>(id("address_delete_button")))
        tapInDialog(string("delete"))
        assertFalse(rows("recycler").any { rowText(it).contains("Briggate") })
        // After reopening, the new default and the deletion both still hold.
        reopen("profile_address_book")
        assertTrue(rows("recycler").first().let { rowText(it).contains("Stonegate") && check(it, "default_address_check_box").isChecked })
        assertFalse(rows("recycler").any { rowText(it).contains("Briggate") })
    }

    @Test
    fun `a new address is added to the address book, then edited, and kept`() {
        profile().tap("profile_address_book").tap("add_new_address_button")
        // The new-address form starts with the country set to United Kingdom.
        assertEquals("United Kingdom", (app.view("country_input_edit_text") as TextView).text.toString())
        fillAddress("Hull", "HU1 1AA")
        app.tap("buttonSave")
        assertTrue(where(), rows("recycler").any { rowText(it).contains("Hull") })
        // Opens the new row for editing and changes only its city.
        app.tap(rows("recycler").first { rowText(it).contains("Hull") }.findViewById<View>(id("address_edit_button")))
        addressField("city").text = "Beverley"
        app.tap("buttonSave")
        reopen("profile_address_book")
        // The edited row keeps its postcode and shows the new city, and no row shows the old one.
        assertTrue(rows("recycler").any { rowText(it).contains("Beverley") && rowText(it).contains("HU1 1AA") })
        assertFalse(rows("recycler").any { rowText(it).contains("Hull") })
    }

    @Test
    fun `two new addresses in the same hyphenated city are both added to the address book`() {
        profile().tap("profile_address_book").tap("add_new_address_button")
        // Both addresses share the hyphenated city and differ only in postcode, so each is found
        // by its postcode.
        fillAddress("Stoke-on-Trent", "ST1 1AA")
        app.tap("buttonSave").tap("add_new_address_button")
        fillAddress("Stoke-on-Trent", "ST4 4AA")
        app.tap("buttonSave")
        assertTrue(where(), rows("recycler").any { rowText(it).contains("ST4 4AA") })
        reopen("profile_address_book")
        // After reopening, both addresses are listed.
        assertTrue(where(), rows("recycler").any { rowText(it).contains("ST1 1AA") })
        assertTrue(where(), rows("recycler").any { rowText(it).contains("ST4 4AA") })
    }

    @Test
    fun `an address with a missing field, a malformed postcode or a non-letter name is refused`() {
        profile().tap("profile_address_book").tap("add_new_address_button")
        // Checks run in order: empty city, then a malformed postcode, then a non-letter name, each
        // corrected before the next save.
        fillAddress("", "HU1 1AA")
        app.tap("buttonSave")
        // Each AddressInputField holds its own TextInputLayout, found by id inside that field.
        assertEquals(string("field_is_required"), addressField("city").findViewById<TextInputLayout>(
            app.current.resources.getIdentifier("address_field_input_layout", "id", app.current.packageName)).error)
        addressField("city").text = "Selby"
        addressField("postal_code").text = "12345"
        app.tap("buttonSave")
        assertEquals(string("This_is_not_the_right_format"), addressField("postal_code").findViewById<TextInputLayout>(
            app.current.resources.getIdentifier("address_field_input_layout", "id", app.current.packageName)).error)
        addressField("postal_code").text = "HU1 1AA"
        app.type("first_name", "#!?").tap("buttonSave")
        assertEquals(string("Please_enter_a_first_valid_name"), error("first_name_input"))
        // The form is still shown after the refused save.
        assertTrue(app.view("add_new_address_input").isShown)
    }
    //endregion

    //region A7 wallet
    @Test
    fun `the wallet lists the saved cards and a deleted card stays gone`() {
        profile().tap("profile_wallet")
        // Rows are matched by the card's last four digits.
        assertTrue(rows("pm_recycler").any { rowText(it).contains("4242") })
        val master = rows("pm_recycler").first { rowText(it).contains("4444") }
        // The row's pm_edit control opens a dialog whose delete action removes the card.
        app.tap(master.findViewById<View>(app.current.resources.getIdentifier("pm_edit", "id", app.current.packageName)))
        tapInDialog(string("delete"))
        assertFalse(rows("pm_recycler").any { rowText(it).contains("4444") })
        // After reopening, the other card is still listed and the deleted one is gone.
        reopen("profile_wallet")
        assertTrue(rows("pm_recycler").any { rowText(it).contains("4242") })
        assertFalse(rows("pm_recycler").any { rowText(it).contains("4444") })
    }
    //endregion
}
