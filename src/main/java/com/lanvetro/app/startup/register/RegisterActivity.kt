/*
 * Runs the sign-up screen: it collects names, email with confirmation, password and a date of
 * birth, checks each field when it loses focus, and passes the values with the marketing opt-in
 * choices to StartupViewModel.register. The activity observes the view model's LiveData for the
 * current state, server errors, per-field error messages, the selected store and a boolean that
 * drives the opt-in checkboxes. Focus-driven checks subscribe to view model observables held in
 * one CompositeDisposable, which is cleared in onStop; onStart attaches the focus listeners again.
 * A login result or a successful registration finishes this screen with RESULT_OK.
 */
package com.lanvetro.app.startup.register

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.lanvetro.coast.R
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_register.*

import app.core.RepositoryModule
import app.dialog.SimpleDialog
import app.common.BaseActivity
import app.common.DateUtils
import app.common.FormatUtils
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.error.ErrorDisplay
import app.error.RetryActionError

class RegisterActivity : BaseActivity(), View.OnFocusChangeListener, TextWatcher {

    /**
     * Holds the validation subscriptions made on each focus loss; clear() disposes them but leaves
     * the container usable for the next start.
     */
    private val validationDisposables =  CompositeDisposable()
    lateinit var viewModel: StartupViewModel
    /**
     * Birth date in yyyy-MM-dd form, used only for the register call; it stays null until a date
     * is picked, and registration is skipped while it is null.
     */
    private var dateOfBirthText: String? = null
    /**
     * The picked date; it is reused as the picker's starting value and shown again whenever the
     * text is localized.
     */
    private var dateOfBirth: Calendar? = null
    companion object {
        /**
         * Request code for LoginActivity, matched in onActivityResult.
         */
        private const val START_FOR_STORE_CHANGE_CONFIRMATION = 23
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.run {
            val screenValue = ScreenValue.SIGN_UP
            sendScreenToSolraren(screenValue)
            trackScreen(screenValue)
        }
        setContentView(R.layout.activity_register)
        setSupportActionBar(toolbar)
        // The view model is fetched before any of the setup calls below, because they and the
        // observers read from it.
        viewModel = ViewModelProvider(this, RepositoryModule.provideStartupViewModel(this)).get(StartupViewModel::class.java)
        setupToolbar()
        configureFields()
        setupViews()
        loadBanner()
        setupSmsTerms()
        applyLocalizedText()
        setupPasswordToggle()
        viewModel.stateLiveData.observe(this, Observer { handleState(it) })
        viewModel.errorEvent.observe(this, Observer { showServerError(it) })
        // Assigning a new array replaces any filters already set on the name fields, so only
        // letters can be typed there.
        val inputFilter = FormatUtils.getLetterOnlyFilter()
        register_first_name_edit.filters = arrayOf(inputFilter)
        register_last_name_edit.filters = arrayOf(inputFilter)
        //Error alerts
        viewModel.firstNameError.observe(this, Observer { showFieldError(it, register_first_name_input) })
        viewModel.lastNameError.observe(this, Observer { showFieldError(it, register_last_name_input) })
        viewModel.emailError.observe(this, Observer { showFieldError(it, login_email_input) })
        viewModel.confirmEmailError.observe(this, Observer { showFieldError(it, confirm_email_input) })
        viewModel.passwordError.observe(this, Observer { showFieldError(it, login_password_input) })
        // A store change reapplies every localized string, which also resets the opt-in labels set
        // by setMarketingOptIns.
        viewModel.selectedStore.observe(this, Observer { applyLocalizedText() })
        viewModel.layoutDirection.observe(this, Observer { setMarketingOptIns(it)})
        // Asks the view model to refresh layoutDirection, whose value reaches setMarketingOptIns
        // through the observer above.
        viewModel.refreshLayoutDirection()

        val intent: Intent? = getIntent()
        // Only the presence of the extra is checked, not its boolean value, so any caller that
        // adds it turns store-change confirmation on.
        if (intent != null && intent.hasExtra("com.lanvetro.app.startup.login.started_from_home"))
            viewModel.storeChangeConfirmRequired = true

        // Pressing Next on the last-name keyboard opens the date picker instead of moving to a
        // text field, since the birth date is chosen only through the dialog.
        register_last_name_edit.setOnEditorActionListener { v, i, e ->
            if (i == EditorInfo.IME_ACTION_NEXT) {
                dob_edit_text.performClick()

                // Both branches return false, so the default editor action still runs after the
                // picker opens.
                return@setOnEditorActionListener false
            } else {
                return@setOnEditorActionListener false
            }
        }
    }

    /**
     * With true, the email box is ticked and the post box is hidden, and the email label switches
     * to the email-and-post string; with false, all boxes are cleared and the post box is shown
     * again.
     */
    private fun setMarketingOptIns(isHide: Boolean){
        offers_notify_email.isChecked = isHide
        offers_notify_sms.isChecked = isHide
        notify_third_parties.isChecked = isHide

        // These two lines override the values set just above: for the US store SMS and third-party
        // consent stay unticked even when isHide is true.
        offers_notify_sms.isChecked= isHide && SettingsRepo(this).store !=Store.US
        notify_third_parties.isChecked= isHide && SettingsRepo(this).store !=Store.US

        if(isHide){
            offers_notify_post.visibility = View.GONE
            offers_notify_email.setText(R.string.Emailamp_Post)
        }else{
            offers_notify_post.visibility = View.VISIBLE
            offers_notify_email.setText(R.string.email)
        }
    }

    override fun onStart() {
        super.onStart()
        // Focus listeners are attached on every start, the counterpart of the subscriptions
        // cleared in onStop.
        setupFocusListeners()
    }

    override fun onStop() {
        super.onStop()
        validationDisposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem) =
            when (item.itemId) {
                android.R.id.home -> {
                    finish()
                    // The keyboard is hidden after finish() is called; the window is still present
                    // at that point in the same callback.
                    ViewHelpers.hideActivityKeyboard(this)
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    /**
     * Also runs on LOCALE_CHANGED and on every selectedStore change, so it rewrites every label
     * from the current resources and does not rely on the layout's initial text.
     */
    private fun applyLocalizedText() {
        if (confirm_email_layout.visibility == View.GONE)
            confirm_email_layout.visibility = View.VISIBLE

        toolbar.setTitle(R.string.register)
        register_first_name_input.hint = getString(R.string.first_name)
        register_last_name_input.hint = getString(R.string.last_name)
        confirm_email_input.hint = getString(R.string.email_confirm)
        login_email_input.hint = getString(R.string.email)
        login_password_input.hint = getString(R.string.password)
        contact_subtitle.text = String.format(getString(R.string.like_receive_news_by),getString(R.string.app_name))
        offers_notify_email.setText(R.string.register_orders_email)
        offers_notify_sms.setText(R.string.SMStext_messages)
        offers_notify_post.setText(R.string.register_orders_post)
        marketing_consent_type.setText(R.string.Id_like_to_receive_occasional_updates_by_email_post_and_SMS_from)
        notify_third_parties.setText(R.string.register_notify_selected_third_parties)
        do_register.setText(R.string.register_create_account)
        gdpr_notice.setText(R.string.welcome_gdpr_notice)
        login_request.setText(R.string.register_account_copy_1)
        login_button.setText(R.string.have_an_account_already)
        tncs_button.setText(R.string.terms_of_use)
        pp_button.setText(R.string.privacy_policy)
        sms_terms.text = String.format( getString(R.string.by_checking_the_SMS_box_you_are_agreeing_etc), getString(R.string.app_name))
        dob_input_layout.hint = getString(R.string.date_of_birth)

        val settingsRepo = SettingsRepo(this)
        val locale: Locale = settingsRepo.getLocale()

        // Only the language code "ar" selects right-to-left layout; every other locale is laid out
        // left to right.
        if(locale.getLanguage() == "ar"){
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }else{
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        dob_restriction_notice.setText(R.string.account_creation_age_16)

        // Reformats a date that was already picked into the new locale's display format; with no
        // date chosen, the field is left as it is.
        dateOfBirth?.let {
            applyDateOfBirth(it)
        }

        if(dob_restriction_notice.visibility==View.GONE)
            dob_restriction_notice.visibility = View.VISIBLE
    }

    fun configureFields() {
        login_password_edit_text.alignTextViewStart()
        register_first_name_edit.alignTextViewStart()
        register_last_name_edit.alignTextViewStart()
        login_email_edit_text.alignTextViewStart()
        confirm_email_edit_text.alignTextViewStart()
        dob_edit_text.alignTextViewStart()


    }

    fun setupViews() {

        setupLoginNavigation()
        setupRegisterButton()
        addTextWatchers()

    }

    fun loadBanner() {
        banner.loadAsset("APP-BANNER_REGISTER")
    }

    /**
     * Every field uses the activity as its TextWatcher, so any edit re-checks whether the register
     * button can be enabled.
     */
    fun addTextWatchers() {
        register_first_name_edit?.addTextChangedListener(this)
        register_last_name_edit.addTextChangedListener(this)
        login_email_edit_text?.addTextChangedListener(this)
        confirm_email_edit_text?.addTextChangedListener(this)
        login_password_edit_text?.addTextChangedListener(this)

        dob_edit_text?.addTextChangedListener(this)

        dob_edit_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When a date already exists, the local name points at the same Calendar object,
                // so the listener changes the stored date in place before reassigning it.
                val dateOfBirth = dateOfBirth ?: Calendar.getInstance()

                val datePickerDialog = DatePickerDialog(
                        this@RegisterActivity,
                        DatePickerDialog.OnDateSetListener { _, year, month, day ->
                            dateOfBirth.set(Calendar.YEAR, year)
                            dateOfBirth.set(Calendar.MONTH, month)
                            dateOfBirth.set(Calendar.DAY_OF_MONTH, day)
                            applyDateOfBirth(dateOfBirth)
                            // The field is assigned after applyDateOfBirth, so a first pick stores
                            // the new Calendar only after its text has been written.
                            this@RegisterActivity.dateOfBirth = dateOfBirth },
                        dateOfBirth.get(Calendar.YEAR),
                        dateOfBirth.get(Calendar.MONTH),
                        dateOfBirth.get(Calendar.DAY_OF_MONTH)
                )
                datePickerDialog.setTitle(R.string.account_creation_set_dateofbirth)
                // The latest selectable birth date is 16 years ago
                val cal = Calendar.getInstance()
                // Subtracting 16 years from now gives the latest date the picker allows; any
                // birthday less than 16 years before today cannot be selected.
                cal.add(Calendar.YEAR, -16)
                datePickerDialog.datePicker.maxDate = cal.timeInMillis
                datePickerDialog.show()
            }

        })

    }

    fun setupLoginNavigation() {
        login_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
                // Passes the confirmation flag on, so the login screen can apply the same
                // store-change rule.
                intent.putExtra("com.lanvetro.app.startup.login.started_from_home", viewModel.storeChangeConfirmRequired)
                startActivityForResult(intent, START_FOR_STORE_CHANGE_CONFIRMATION)
            }
        })
    }

    fun setupSmsTerms() {
        copyright.visibility = View.GONE
        // The same SMS terms text is set again later by applyLocalizedText, which builds it from
        // the same resources.
        sms_terms.text = String.format( getString(R.string.by_checking_the_SMS_box_you_are_agreeing_etc), getString(R.string.app_name))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful login reached from here also finishes this screen with RESULT_OK, so the
        // caller sees the same result as for a registration.
        if (requestCode == START_FOR_STORE_CHANGE_CONFIRMATION && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun setupRegisterButton() {
        do_register.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                ViewHelpers.hideKeyboard(this@RegisterActivity, findViewById<View>(android.R.id.content))

                val firstName = register_first_name_edit.text.toString()
                val lastName = register_last_name_edit.text.toString()
                val email = login_email_edit_text.text.toString()
                val confirmEmail = confirm_email_edit_text.text.toString()
                val password = login_password_edit_text.text.toString()

                // Without a picked date nothing is submitted; a birth-date field filled by other
                // means leaves dateOfBirthText null, and the click does nothing.
                dateOfBirthText?.let {
                    viewModel.register(email, confirmEmail, firstName, lastName, password, it,
                        offers_notify_email.isChecked,
                        offers_notify_post.isChecked,
                        offers_notify_sms.isChecked,
                        notify_third_parties.isChecked)
                }
            }
        })
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        // The title and home-as-up settings apply only when an action bar exists after
        // setSupportActionBar.
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.register)
            setDisplayShowTitleEnabled(true)
            setDisplayShowHomeEnabled(false)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateRegisterButton()
    }

    /**
     * The button is enabled only when all six fields hold text; it checks presence only, while
     * format checks are done by the view model.
     */
    fun updateRegisterButton() {
        do_register.isEnabled = !register_first_name_edit?.text.isNullOrEmpty() && !register_last_name_edit.text.isNullOrEmpty() && !login_email_edit_text?.text.isNullOrEmpty() && !confirm_email_edit_text?.text.isNullOrEmpty() && !login_password_edit_text?.text.isNullOrEmpty() && !dob_edit_text?.text.isNullOrEmpty()
    }

    fun setupPasswordToggle() {
        val passwordToggle = password_toggle
        passwordToggle?.setOnClickListener {
            // The cursor position is saved because replacing the transformation method moves the
            // cursor, and it is restored after the swap.
            val selection: Int = login_password_edit_text.getSelectionStart()
            // Selected means the password is currently shown as plain text.
            if (it.isSelected) {
                login_password_edit_text.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                login_password_edit_text.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }

            // The selected flag is flipped after the swap, so it always reflects the mode just
            // applied.
            it.isSelected = !it.isSelected
            login_password_edit_text.setSelection(selection)
        }
    }

    private fun showFieldError(message: String?, textInputLayout: TextInputLayout) {
        if (message == null) {
            textInputLayout.isErrorEnabled = false
            textInputLayout.error = null
        } else {
            // Scrolls only after a submit attempt, so errors raised while moving between fields do
            // not move the page.
            if (viewModel.submitAttempted) {
                ViewHelpers.scrollToView(register_scroll, textInputLayout)
            }

            textInputLayout.isErrorEnabled = true
            textInputLayout.error = message
        }
    }

    private fun handleState(state: StartupState) {
        // The loading indicator is shown for LOADING and hidden for every other state, including
        // the ones handled below.
        zsv_empty.setLoading(state == StartupState.LOADING)

        when (state) {
            StartupState.REGISTRATION_SUCCESS -> {
                // Two Analytics instances are created in turn, one for setting the user identity
                // and one for logging the sign-up.
                Analytics.createInstance(applicationContext).setUserIdentity()
                Analytics.createInstance(applicationContext).logMessage("User has signed up")
                setResult(Activity.RESULT_OK)
                finish()
            }
            StartupState.LOCALE_CHANGED -> {
                applyLocalizedText()
                Analytics.createInstance(applicationContext).logMessage("User has changed locale")
            }
            StartupState.REQUEST_STORE_CHANGE_CONFIRMATION -> {
                SimpleDialog(this).setMessage(R.string.Areyou_sure_you_want_to_continue_and_sign_up_for_the_new_store)
                        .setPositiveButton(R.string.prompt_yes, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                // The store change is applied only after the user confirms;
                                // declining just closes the dialog and leaves the store as it was.
                                viewModel.applyTempStoreChange()
                                val intent = Intent(this@RegisterActivity, WelcomeActivity::class.java)
                                // With these flags Welcome becomes the task's entry screen, and if
                                // it already exists the activities above it, including this one,
                                // are closed.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        })
                        .setNegativeButton(R.string.prompt_no) { dialog, _ -> dialog.dismiss() }
                        .show()
            }
            else -> {
            }
        }
    }

    private fun showServerError(error: RetryActionError) {
        ErrorDisplay.showErrorDialog(this, error.throwable, error.onRetry)
    }

    fun setupFocusListeners() {
        login_email_edit_text.onFocusChangeListener = this
        register_first_name_edit.onFocusChangeListener = this
        register_last_name_edit.onFocusChangeListener = this
        confirm_email_edit_text.onFocusChangeListener = this
        login_password_edit_text.onFocusChangeListener = this
        dob_edit_text.onFocusChangeListener = this
    }

    /**
     * Checks run only when a field loses focus; the button state is updated for gains and losses
     * alike.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            when (view?.id) {
                login_email_edit_text.id -> validateEmail()
                confirm_email_edit_text.id -> validateEmailMatch()
                login_password_edit_text.id -> validatePassword()
                register_first_name_edit.id -> validateFirstName()
                register_last_name_edit.id -> validateLastName()
                dob_edit_text.id -> validateDateOfBirth()
            }
        }
        updateRegisterButton()
    }

    private fun applyDateOfBirth(dateOfBirth: Calendar) {
        // The display text follows the app's date formatting, while the submitted text always uses
        // the fixed yyyy-MM-dd pattern with English digits.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

        dob_edit_text.setText(DateUtils.formatCalendarDate(dateOfBirth, this))
        // Runs after the text is set, so the required-field message is hidden at once.
        validateDateOfBirth()
        dateOfBirthText = dateFormat.format(dateOfBirth.time)

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open, because focus moves next to the email field to continue
        // typing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        login_email_edit_text.requestFocus()
    }

    /**
     * The birth date shows its error in the separate required_field_error view, not through
     * dob_input_layout, and checks only that the field has text.
     */
    fun validateDateOfBirth() {
        if (!dob_edit_text.text.isNullOrEmpty()) {
            required_field_error.setText(null)
            required_field_error.visibility = View.GONE
        } else {
            required_field_error.text = getString(R.string.field_is_required)
            required_field_error.visibility = View.VISIBLE
        }
    }

    fun validateEmail() {
        // Each loss of focus adds another subscription; errors are reported through the view
        // model's LiveData and not through this subscribe call.
        validationDisposables.add(viewModel.emailObservable(login_email_edit_text).subscribe())
    }

    fun validateEmailMatch() {
        // Both fields are passed so the view model can compare the confirmation with the current
        // email text.
        validationDisposables.add(viewModel.emailMatchObservable(login_email_edit_text,
                confirm_email_edit_text).subscribe())
    }

    fun validatePassword() {
        validationDisposables.add(viewModel.passwordObservable(login_password_edit_text).subscribe())
    }

    fun validateFirstName() {
        // The name error LiveData is passed in, so the same required-field check serves both name
        // fields.
        validationDisposables.add(viewModel.observeRequiredField(register_first_name_edit, viewModel.firstNameError).subscribe())
    }

    fun validateLastName() {
        validationDisposables.add(viewModel.observeRequiredField(register_last_name_edit, viewModel.lastNameError).subscribe())
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
