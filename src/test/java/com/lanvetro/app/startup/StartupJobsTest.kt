/*
 * Robolectric tests drive the app's start through AppDriver: routing from the splash to the
 * welcome, outage or force-update screen, login and its field checks, password reset,
 * registration, staying signed in, and the encrypted storage of the session and config. Before
 * each test the shop API server is restarted. Some tests stop the server or queue a failing reply,
 * and that state lasts only until the next restart. The one test that changes remote-config
 * defaults resets them in a finally block, so later launches are not blocked. Tests read the
 * current activity class, dialogs and field errors after each step.
 */
package com.lanvetro.app.startup

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.core.AppPrefs
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.login.ForgotPasswordActivity
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.startup.register.RegisterActivity
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import shopapi.ShopApiServer

/** S1–S6 and the outage gate of S2: the start-up jobs, run from the launcher against the shop API stand-in, in the UK store. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class StartupJobsTest {

    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own driver.
     */
    private val app = AppDriver()

    @Before
    fun startApi() {
        // Stopping first means start always begins from a stopped server, even after a test that
        // stopped it or queued a failing reply.
        ShopApiServer.stop()
        ShopApiServer.start()
    }

    @Test
    fun `a new install goes from the splash to Welcome`() {
        // With no saved session, the launch ends on the welcome screen.
        app.launch()
        assertEquals(WelcomeActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `continuing as a guest opens Home`() {
        app.launch().tap("welcome_home_button")
        assertEquals(HomeActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `a known customer logs in and reaches Home`() {
        app.launch().tap("welcome_login_button")
        assertEquals(LoginActivity::class.java, app.current.javaClass)
        app.type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!")
            .tap("login_button")
        assertEquals(HomeActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `a wrong password shows an alert and stays on login`() {
        app.launch().tap("welcome_login_button")
            .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "wrong-pass")
            .tap("login_button")
        assertEquals(LoginActivity::class.java, app.current.javaClass)
        // getLatestDialog returns null when no dialog has been shown, which the next assertion
        // catches.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog!!.isShowing)
    }

    @Test
    fun `a malformed or empty email is refused with a field error`() {
        app.launch().tap("welcome_login_button")
            .type("login_email_edit_text", "not-an-email").type("login_password_edit_text", "Passw0rd!")
            .tap("login_button")
        assertEquals(LoginActivity::class.java, app.current.javaClass)
        // A malformed address gets the format error.
        val error = (app.view("login_email_input") as TextInputLayout).error
        assertEquals("Please enter a valid email address", error?.toString())
        // An emptied field gets the "required" error instead, and the login screen stays open.
        app.type("login_email_edit_text", "").tap("login_button")
        assertEquals("This field is required", (app.view("login_email_input") as TextInputLayout).error?.toString())
        assertEquals(LoginActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `back in the app after leaving it, login rechecks the email as the shopper corrects it`() {
        app.launch().tap("welcome_login_button")
        with(InstrumentationRegistry.getInstrumentation()) { // the shopper leaves the app and comes back
            val login = app.current
            // The calls follow Android's order for leaving and returning: pause, stop, then
            // restart, start and resume on the same activity.
            callActivityOnPause(login); callActivityOnStop(login)
            callActivityOnRestart(login); callActivityOnStart(login); callActivityOnResume(login)
        }
        app.view("login_email_edit_text").requestFocus()
        app.type("login_email_edit_text", "not-an-email")
        // Moving focus off the email field is what runs the check on the typed address.
        app.view("login_password_edit_text").requestFocus()
        app.settle()
        val email = app.view("login_email_input") as TextInputLayout
        assertEquals("Please enter a valid email address", email.error?.toString())
        app.view("login_email_edit_text").requestFocus()
        // Typing a valid address clears the error while the field still has focus, with no second
        // focus change.
        app.type("login_email_edit_text", "shopper@example.com").settle()
        assertNull(email.error)
    }

    @Test
    fun `no connection at login shows the no-connection message`() {
        app.launch().tap("welcome_login_button")
        // The server is stopped after the login screen opens, so only the login call meets the
        // missing connection.
        ShopApiServer.stop()
        app.type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!")
            .tap("login_button")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's own window is searched, because its text is not in the activity's view
        // tree.
        assertTrue(app.texts(dialog.window!!.decorView).contains("No connection. Please check your internet connection and try again."))
    }

    @Test
    fun `a forgotten password sends the reset and confirms it`() {
        app.launch().tap("welcome_login_button").tap("forgot_password_button")
        assertEquals(ForgotPasswordActivity::class.java, app.current.javaClass)
        app.type("forgot_password_email_edit_text", "shopper@example.com").tap("forgot_password_send_button")
        assertTrue(app.view("forgot_password_confirmation").isShown)
    }

    @Test
    fun `with the API down the start shows the outage screen`() {
        // With the API unreachable from the first launch, the splash routes to the outage screen
        // instead of Welcome.
        ShopApiServer.stop()
        app.launch()
        assertEquals(OutageActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `registering creates the account and opens Home`() {
        app.launch().tap("welcome_register_button")
        assertEquals(RegisterActivity::class.java, app.current.javaClass)
        app.type("register_first_name_edit", "Ada").type("register_last_name_edit", "Lovelace")
            .type("login_email_edit_text", "ada@example.com").type("confirm_email_edit_text", "ada@example.com")
            .type("login_password_edit_text", "Secret123").tap("offers_notify_sms").tap("dob_edit_text")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate takes a zero-based month, so 0 is January.
        picker.updateDate(1990, 0, 15)
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE)).tap("do_register")
        assertEquals(HomeActivity::class.java, app.current.javaClass)
        // The boxes ticked at sign-up are the account's contact preferences.
        app.tap("nav_item_profile").tap("profile_contact_prefs")
        assertTrue((app.view("offers_notify_sms") as CompoundButton).isChecked)
        // The post box was left unticked at sign-up, so it must stay off.
        assertFalse((app.view("offers_notify_post") as CompoundButton).isChecked)
    }

    @Test
    fun `a minimum version above this build blocks the start with the force-update screen`() {
        // The required minimum is set as a remote-config default above this build's version code.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_min_version_code" to 21090014L))
        try {
            app.launch()
            assertEquals(ForceUpdateActivity::class.java, app.current.javaClass)
            // tapText returns the driver, whose sentOut records the intents sent out. The last
            // one's URI host identifies the store page.
            assertEquals("details", app.tapText("Update").sentOut.last().data!!.host) // the store page
            // Updated to that build, the app starts.
            shadowOf(app.current.packageManager).getInternalMutablePackageInfo(app.current.packageName).longVersionCode = 21090014
            app.launch()
            assertEquals(WelcomeActivity::class.java, app.current.javaClass)
        } finally {
            // Resetting the defaults keeps later tests from being blocked by this minimum.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        }
    }

    @Test
    fun `a relaunch stays signed in, and a call answered 401 is retried`() {
        app.launch().tap("welcome_login_button")
            .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!")
            .tap("login_button")
        // The server answers the next call with 401. A relaunch that ends on Home, with a failed
        // call recorded, shows the session survived the rejected call.
        ShopApiServer.failNextCall(401)
        app.launch()
        assertNotNull(ShopApiServer.failedCall())
        assertEquals(HomeActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `registration refuses a missing date of birth, a mismatched email and a short password`() {
        app.launch().tap("welcome_register_button")
            .type("register_first_name_edit", "Ada").type("register_last_name_edit", "Lovelace")
            .type("login_email_edit_text", "ada@example.com").type("confirm_email_edit_text", "ada@example.org")
            .type("login_password_edit_text", "abc")
        // The register button stays disabled until a date of birth is chosen, even with the other
        // fields filled in.
        assertFalse(app.view("do_register").isEnabled)
        app.tap("dob_edit_text")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, 0, 15)
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE)).tap("do_register")
        // With the date set, registering checks the fields: the mismatched confirmation email is
        // reported first.
        assertEquals("Emails must match", (app.view("confirm_email_input") as TextInputLayout).error?.toString())
        app.type("confirm_email_edit_text", "ada@example.com").tap("do_register")
        // Once the emails match, the 3-character password is refused next, and the screen stays
        // open.
        assertNotNull((app.view("login_password_input") as TextInputLayout).error)
        assertEquals(RegisterActivity::class.java, app.current.javaClass)
        // Shown, emptied and hidden again: what is typed next is masked.
        app.tap("password_toggle").type("login_password_edit_text", "").tap("password_toggle")
        assertTrue((app.view("login_password_edit_text") as EditText).transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun `login keeps the token and the credentials, encrypted at rest`() {
        app.launch().tap("welcome_login_button")
            .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!")
            .tap("login_button")
        val context = app.current
        // The session token is stored in the app's preferences.
        assertTrue(!AppPrefs.fromContext(context).userToken.isNullOrEmpty())
        // Read through SecurePrefs, the password comes back as typed.
        assertEquals("Passw0rd!", SecurePrefs.getOrCreate(context).userPassword)
        val stored = context.getSharedPreferences("com.lanvetro.app.SECURE_PREFS", 0).all.toString()
        // A dump of the raw preferences file holds neither the password nor the email, so both are
        // stored only in encrypted form.
        assertFalse(stored.contains("Passw0rd!") || stored.contains("shopper@example.com"))
    }

    /**
     * The test passes only if the final decrypt call throws BadPaddingException.
     */
    @Test(expected = javax.crypto.BadPaddingException::class)
    fun `the settings file decrypts to the app config, and altered data is refused`() {
        app.launch()
        // This local val shadows the driver field, so from here on app is the application.
        val app = app.current.application as LanvetroApp
        val data = app.assets.open("app-config.dat").readBytes()
        // Decrypting the bundled asset yields JSON whose basePath points at the local host.
        assertTrue(app.decrypt(data).contains("\"basePath\":\"http://127.0.0.1:"))
        // Adds one to the last byte, wrapping on overflow (127 + 1 becomes −128). The second
        // decrypt of the altered data must fail.
        data[data.size - 1] = (data[data.size - 1] + 1).toByte()
        app.decrypt(data)
    }
}
