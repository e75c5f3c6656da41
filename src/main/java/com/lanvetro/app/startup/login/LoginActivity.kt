/*
 * Runs the sign-in screen. It connects its views to a StartupViewModel in both directions: button
 * clicks and focus loss send the typed text to the view model, and LiveData observers (field
 * errors, startup state, error events) update the views. The caller gets RESULT_OK after a normal
 * login or after registration returns OK, and 201 after a Facebook login. Launching with request
 * code 22 sets an extra that turns on storeChangeConfirmRequired, and that flag is passed on to
 * registration. Focus listeners are bound in onStart, and the validation subscriptions they create
 * are collected and cleared in onStop.
 */
package com.lanvetro.app.startup.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.register.RegisterActivity
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.UnderlineableTextButton
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.disposables.CompositeDisposable
import app.common.BaseActivity
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.core.RepositoryModule
import app.dialog.SimpleDialog
import app.error.ErrorDisplay
import app.error.RetryActionError

/**
 * The activity itself is the focus listener for both edit texts, and onFocusChange tells them
 * apart by view id.
 */
class LoginActivity : BaseActivity(), View.OnFocusChangeListener {

    private lateinit var viewModel: StartupViewModel
    /**
     * Read from the FROM_PROFILE extra. It is used only in applyLocale, to choose between
     * restarting through the splash screen and relabelling the screen in place.
     */
    private var fromProfile: Boolean = false

    /**
     * Holds one subscription for each focus loss on a validated field. It is cleared rather than
     * disposed in onStop, so it can still accept subscriptions after the activity restarts.
     */
    private val validationDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendScreenToSolraren(ScreenValue.SIGN_IN)

        setContentView(R.layout.activity_login)

        val toolbar: Toolbar = findViewById(R.id.login_toolbar)
        setSupportActionBar(toolbar)

        // Defaults to false when the extra is absent.
        fromProfile = this.intent.getBooleanExtra("FROM_PROFILE", false)

        val provider = RepositoryModule.provideStartupViewModel(this)
        // With this activity as owner, ViewModelProvider returns the same StartupViewModel
        // instance across configuration changes, so observed state survives a rotation.
        viewModel = ViewModelProvider(this, provider).get(StartupViewModel::class.java)

        val putPasswordHere: TextInputLayout = findViewById(R.id.login_password_input)
        // Fills the resource's placeholder with "6". applyLocale sets this same text again so it
        // is refreshed in the new language.
        putPasswordHere.helperText = String.format(getString(R.string.at_lease_x_characters_long), 6.toString())

        // Hide this layout if it is shown
        val hideFrame = findViewById<RelativeLayout>(R.id.extra_layout)
        // The layout is hidden only when it exists in this layout and is currently visible.
        if(hideFrame != null && hideFrame.visibility == View.VISIBLE) hideFrame?.visibility = View.GONE

        // Toggle password visibility, keeping the cursor position
        val showEye = findViewById<AppCompatImageButton>(R.id.login_password_toggle)
        // A selected button means the password is shown as plain text.
        showEye?.setOnClickListener {
            val pass = findViewById<TextInputEditText>(R.id.login_password_edit_text)
            // The selection is read before the transformation method is swapped and written back
            // afterwards. For example, a cursor at index 3 stays at index 3 after a toggle.
            val currentCursorIndex = pass.selectionStart

            // Trace of a first tap: the button is not selected, so HideReturnsTransformationMethod
            // shows the text and the button becomes selected. A second tap masks the text again
            // and clears the selection.
            if(it.isSelected) {
                pass.transformationMethod = PasswordTransformationMethod.getInstance()
            }else pass.transformationMethod = HideReturnsTransformationMethod.getInstance()

            it.isSelected = !it.isSelected
            pass.setSelection(currentCursorIndex)
        }

        setupToolbar()
        configureEditTexts()
        setupClickListeners()
        loadBanner()

        // The loading indicator starts hidden. After this, onStateChanged alone turns it on and
        // off.
        findViewById<ZeroStateView>(R.id.login_zero_state).setLoading(false)


        // A null value clears the field's error, and a non-null string shows it. The email
        // observer below follows the same rule.
        viewModel.passwordError.observe(this){
            val putPasswordHere: TextInputLayout = findViewById(R.id.login_password_input)
            showFieldError(it, putPasswordHere)
        }

        viewModel.emailError.observe(this){
            val putEmailHere: TextInputLayout = findViewById(R.id.login_email_input)
            showFieldError(it, putEmailHere)
        }

        viewModel.stateLiveData.observe(this){
            onStateChanged(it)
        }

        viewModel.errorEvent.observe(this){
            showError(it)
        }

        // The extra is present when start() was called with request code 22 or when
        // RegisterActivity forwarded it. Its presence alone sets the flag, whatever its value.
        if(intent != null && intent.hasExtra("com.lanvetro.app.startup.login.started_from_home"))
            viewModel.storeChangeConfirmRequired = true

    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.login_toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun configureEditTexts() {
        findViewById<TextInputEditText>(R.id.login_email_edit_text).alignTextViewStart()
        findViewById<TextInputEditText>(R.id.login_password_edit_text).alignTextViewStart()
    }

    private fun setupClickListeners() {
        val loginBtn: LanvetroButton = findViewById(R.id.login_button)
        loginBtn.setOnClickListener {
            submitLogin()
        }

        val forgotPassBtn: UnderlineableTextButton = findViewById(R.id.forgot_password_button)
        forgotPassBtn.setOnClickListener {
            openForgotPassword()
        }

        val registerBtn: UnderlineableTextButton = findViewById(R.id.register_button)
        registerBtn.setOnClickListener {
            openRegister()
        }
    }

    private fun loadBanner() {
        val headerContentAsset: ContentAssetView = findViewById(R.id.header_content_asset)
        headerContentAsset.loadAsset("APP-BANNER_LOGIN")
    }

    private fun openForgotPassword() {
        this.startActivity(Intent(this@LoginActivity, ForgotPasswordActivity::class.java))
    }

    /**
     * Forwards the current confirmation flag. Request code 23 is matched in onActivityResult, so a
     * successful registration also closes this screen with RESULT_OK.
     */
    fun openRegister() {
        val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
        intent.putExtra("com.lanvetro.app.startup.login.started_from_home", viewModel.storeChangeConfirmRequired)
        startActivityForResult(intent, 23)
    }

    /**
     * Hides the keyboard and passes the raw field text to viewModel.login with no local checks.
     * The outcome comes back only through stateLiveData and errorEvent.
     */
    @SuppressLint("CheckResult")
    fun submitLogin() {
        val view = findViewById<View>(android.R.id.content)
        ViewHelpers.hideSoftKeyboard(this, view)

        val username = findViewById<TextInputEditText>(R.id.login_email_edit_text).text.toString()
        val pass = findViewById<TextInputEditText>(R.id.login_password_edit_text).text.toString()

        viewModel.login(username, pass)
    }

    /**
     * Runs on the LOCALE_CHANGED state. When opened from the profile, the app relaunches the
     * splash screen as a new task and this screen closes. Otherwise every visible string is
     * reloaded in place.
     */
    private fun applyLocale() {
        if(fromProfile) {
            SplashActivity.startNewTaskLaunch(this)
            this.finish()
        } else {
            findViewById<Toolbar>(R.id.login_toolbar).setTitle(R.string.login)

            val emailInputLayout = findViewById<TextInputLayout>(R.id.login_email_input)
            emailInputLayout.hint = getString(R.string.email)
            val passwordInputLayout = findViewById<TextInputLayout>(R.id.login_password_input)
            passwordInputLayout.hint = getString(R.string.password)
            passwordInputLayout.helperText = String.format(getString(R.string.at_lease_x_characters_long), 6.toString())

            findViewById<AppCompatTextView>(R.id.gdpr_notice).setText(R.string.welcome_gdpr_notice)

            findViewById<UnderlineableTextButton>(R.id.register_button).setText(R.string.dont_have_an_account)
            findViewById<LanvetroButton>(R.id.login_button).setText(R.string.login)
            findViewById<UnderlineableTextButton>(R.id.forgot_password_button).setText(R.string.forgotten_password)


            // A locale whose language is "ar" makes the window right-to-left, and any other
            // language makes it left-to-right.
            if(SettingsRepo(this).getLocale().language == "ar")
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL else window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            // Both fields are emptied after the language change, so the user retypes their
            // credentials.
            findViewById<TextInputEditText>(R.id.login_email_edit_text).setText(null)
            findViewById<TextInputEditText>(R.id.login_password_edit_text).setText(null)
        }
    }

    private fun bindFocusListeners() {
        findViewById<TextInputEditText>(R.id.login_email_edit_text).onFocusChangeListener = this
        findViewById<TextInputEditText>(R.id.login_password_edit_text).onFocusChangeListener = this
    }

    /**
     * Listeners are bound again on every start, which pairs with the clearing of subscriptions in
     * onStop.
     */
    override fun onStart()  {
        super.onStart();
        bindFocusListeners()
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes the current subscriptions but leaves the container usable, whereas
        // dispose() would reject later additions.
        validationDisposables.clear()
    }

    /**
     * Acts only when a field loses focus. A null view, or an id that matches neither field, does
     * nothing.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if(!hasFocus) {
            val currId = view?.id
            if (currId != null) {
                if (currId == findViewById<TextInputEditText>(R.id.login_email_edit_text).id) {
                    // The email field is checked through emailObservable. The password only
                    // goes through the required-field check that feeds passwordError.
                    validationDisposables.add(viewModel.emailObservable(findViewById(R.id.login_email_edit_text))
                        .subscribe())
                }else if(currId == findViewById<TextInputEditText>(R.id.login_password_edit_text).id)
                    validationDisposables.add(viewModel.observeRequiredField(findViewById(R.id.login_password_edit_text), viewModel.passwordError)
                        .subscribe())
            }
        }
    }

    /**
     * The form scrolls to the field only when viewModel.submitAttempted is true, so errors raised
     * by focus-loss checks show without moving the scroll position.
     */
    private fun showFieldError(error: String?, fieldLayout: TextInputLayout){
        if(error == null) {
            fieldLayout.isErrorEnabled = false
            fieldLayout.error = null
        }else {
            if(viewModel.submitAttempted)
                ViewHelpers.scrollToView(findViewById<NestedScrollView>(R.id.login_scroll), fieldLayout)

            fieldLayout.isErrorEnabled = true
            fieldLayout.error = error
        }
    }

    private fun showError(error: RetryActionError){
        // Skips all UI work once the activity is finishing or destroyed. Otherwise it first stops
        // the loading indicator so the dialog is not shown over a spinner.
        if(!isFinishing && !isDestroyed) {
            findViewById<ZeroStateView>(R.id.login_zero_state).setLoading(false)
            error.throwable.let {
                // Wrong credentials get a plain alert and are not logged. Other LanvetroException
                // types are logged before the retry dialog appears. Non-Lanvetro errors go straight
                // to the retry dialog without logging.
                if(it is LanvetroException) {
                    when (it.type) {
                        LanvetroException.ErrorType.CREDENTIALS_ARE_WRONG -> showIncorrectCredentials()
                        else -> {
                            ErrorDisplay.logError(error.throwable)
                            showErrorDialog(error.throwable, error.onRetry)
                        }
                    }
                }else {
                    showErrorDialog(error.throwable, error.onRetry)
                }
            }
        }
    }

    private fun showIncorrectCredentials(){
        ErrorDisplay.showAlertDialog(this, message = getString(R.string.error_incorrect_credentials), keepMessage = true)
    }

    /**
     * Called with true for FORCE_PASSWORD_UPDATE, which shows the login-failed title with the
     * migration message. Called with false for FORCE_PASSWORD_UPDATE_FAILED, which shows the
     * reset-failed message.
     */
    private fun showPasswordUpdateDialog(success: Boolean){
        val dialog = SimpleDialog(this)
            if(success) {
                dialog.setTitle(R.string.login_failed)
                dialog.setMessage(R.string.password_migration_error)
            }else{
                dialog.setTitle(R.string.Uhoh)
                dialog.setMessage(R.string.reset_failed_error)
            }
            dialog.show()
    }

    private fun showErrorDialog(throwable: Throwable?, retry: (() -> Unit)?){
        ErrorDisplay.showErrorDialog(this, throwable, retry)
    }

    /**
     * Result code 201 lets the caller tell a Facebook login apart from a normal RESULT_OK login.
     */
    private fun finishFromFacebookLogin(){
        Analytics.createInstance(applicationContext).setUserIdentity()
        this.setResult(201)
        finish()
    }

    /**
     * Fields are cleared before the screen finishes so the typed password is not left in the
     * views.
     */
    private fun finishWithSuccess(){
        Analytics.createInstance(applicationContext).setUserIdentity()
        findViewById<TextInputEditText>(R.id.login_email_edit_text).setText(null)
        findViewById<TextInputEditText>(R.id.login_password_edit_text).setText(null)

        this.setResult(RESULT_OK)
        finish()
    }

    private fun onStateChanged(state: StartupState) {
        // The spinner is visible only while the state is LOADING, and every other state hides it
        // before its branch runs.
        findViewById<ZeroStateView>(R.id.login_zero_state).setLoading(state == StartupState.LOADING)

        when(state){
            StartupState.LOGIN_SUCCESS -> {
                // finish() returns immediately, so the analytics message below is still logged
                // after the screen starts closing.
                finishWithSuccess()

                Analytics.createInstance(applicationContext).logMessage("User has logged in")
            }
            StartupState.FORCE_PASSWORD_UPDATE -> showPasswordUpdateDialog(true)
            StartupState.FORCE_PASSWORD_UPDATE_FAILED -> showPasswordUpdateDialog(false)
            StartupState.FB_LOGIN_SUCCESS -> finishFromFacebookLogin()
            StartupState.LOCALE_CHANGED -> applyLocale()
            // Choosing yes applies the temporary store change and opens WelcomeActivity with
            // NEW_TASK and CLEAR_TOP. Choosing no only closes the dialog and leaves the login
            // screen as it was.
            StartupState.REQUEST_STORE_CHANGE_CONFIRMATION -> SimpleDialog(this)
                .setMessage(R.string.Areyou_sure_you_want_to_continue_and_sign_up_for_the_new_store)
                .setPositiveButton(R.string.prompt_yes) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.applyTempStoreChange()
                    val intent = Intent(this@LoginActivity, WelcomeActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                    startActivity(intent)
                }
                .setNegativeButton(R.string.prompt_no) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow closes the screen without setting a result, so the caller receives the
            // default canceled result.
            android.R.id.home -> {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the registration request is passed on. Any other result
        // leaves the login screen open.
        if(requestCode == 23 &&
            resultCode == RESULT_OK){
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * Request code 22 marks the launch as started from home, and any other code launches a
         * plain login. The result goes to the caller's onActivityResult under that same code.
         */
        fun start(activity: Activity, requestCode: Int){
            val intent = Intent(activity, LoginActivity::class.java)

            if(requestCode == 22)
                intent.putExtra("com.lanvetro.app.startup.login.started_from_home", true)

            activity.startActivityForResult(intent, requestCode)
        }
    }
}
