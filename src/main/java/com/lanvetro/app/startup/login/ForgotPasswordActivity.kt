/*
 * Gets StartupViewModel through the repository factory, mirrors its emailError into the input
 * layout and wires the send button to submit. submit trims the typed address, hides the keyboard
 * and asks the view model for a reset request. Success swaps the form for the confirmation on the
 * main thread; failure shows an error dialog.
 */
package com.lanvetro.app.startup.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.Toolbar
import app.common.BaseActivity
import app.common.ViewHelpers
import app.core.RepositoryModule
import app.error.ErrorDisplay
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.coast.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Sends a password-reset mail to the address typed in, then shows the confirmation. A malformed
 * address only shows the email error and sends nothing.
 */
class ForgotPasswordActivity : BaseActivity() {
    private lateinit var viewModel: StartupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendScreenToSolraren(ScreenValue.FORGOTTEN_PASSWORD)
        setContentView(R.layout.activity_forgot_password)
        viewModel = ViewModelProvider(this, RepositoryModule.provideStartupViewModel(this))
            .get(StartupViewModel::class.java)

        val toolbar = findViewById<Toolbar>(R.id.forgot_password_toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val emailInput = findViewById<TextInputLayout>(R.id.forgot_password_email_input)
        // Observed with the activity as owner, so the error updates only while the screen is
        // active.
        viewModel.emailError.observe(this) { emailInput.error = it }
        findViewById<View>(R.id.forgot_password_send_button).setOnClickListener { submit() }
    }

    private fun submit() {
        val email = findViewById<TextInputEditText>(R.id.forgot_password_email_edit_text).text.toString().trim()
        ViewHelpers.hideSoftKeyboard(this, findViewById(android.R.id.content))
        // A null request means the view model refused the address; nothing is subscribed then.
        val request = viewModel.resetPassword(email) ?: return
        // The result is observed on the main thread because both callbacks change views.
        addDisposable(request.observeOn(AndroidSchedulers.mainThread()).subscribe({
            findViewById<View>(R.id.forgot_password_form).visibility = View.GONE
            findViewById<TextView>(R.id.forgot_password_confirmation).visibility = View.VISIBLE
        }, {
            // Retry calls submit again, which rereads the field, so an address edited before
            // retrying is what gets sent.
            ErrorDisplay.showErrorDialog(this, it, onRetry = { submit() })
        }))
    }
}
