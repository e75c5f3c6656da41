/*
 * Shows the welcome screen and routes the user to registration, login or the home screen. Login
 * and register run as activities for result, and any RESULT_OK makes the StartupViewModel fetch
 * config. When its state LiveData reports CONFIG_UPDATED, the observer opens HomeActivity with the
 * forwarded navigation shortcut and finishes this screen. The home text button instead opens home
 * at once, with a shared-element transition on the logo. The selected store is captured in
 * onCreate and compared in onResume, so a store change made on another screen recreates the
 * activity.
 */
package com.lanvetro.app.startup.welcome

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.startup.register.RegisterActivity
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.UnderlineableTextButton
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R
import app.core.AppCache
import app.core.RepositoryModule
import app.common.BaseActivity
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

class WelcomeActivity : BaseActivity() {
    private lateinit var viewModel: StartupViewModel
    private lateinit var locale: Store
    /**
     * Holds the shortcut read from the launching intent, or NAVIGATE_DEFAULT (0) when the extra is
     * missing.
     */
    private var navigationShortcut: Int = NAVIGATE_DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView; the callback sets up the Material container transform
        // for shared elements when this activity exits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        }

        super.onCreate(savedInstanceState)
        Analytics.setScreen(ScreenValue.WELCOME)
        setContentView(R.layout.activity_welcome)
        val factory = RepositoryModule.provideStartupViewModel(this)
        viewModel = ViewModelProvider(this,
            factory)[StartupViewModel::class.java]

        // Only CONFIG_UPDATED is acted on; every other state is ignored here.
        viewModel.stateLiveData.observe(this) { state ->
            if (state == StartupState.CONFIG_UPDATED) {
                startHomeAndFinish()
            }
        }

        intent?.extras?.let {
            navigationShortcut = it.getInt(EXTRA_NAVIGATION_SHORTCUT, NAVIGATE_DEFAULT)
        }

        setupContentAsset()
        bindButtons()

        // Captures the store at creation time; onResume compares against it to detect a change
        // made while this screen was in the background.
        locale = SettingsRepo(this).store
        viewModel.refreshSelectedStore()

        // Hides the soft keyboard only when a view currently holds focus, since its window token
        // is needed.
        currentFocus?.let {
            val inputManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // Compared with != (equals), so a different but equal Store does not trigger a recreate.
        if (locale != SettingsRepo(this).store) {
            recreate()
        }

        // The logo is hidden only for the alternate brand
        if ("mainbrand" == "altbrand") {
            findViewById<AppCompatImageView>(R.id.welcome_logo).visibility = View.GONE
        }

        // Restores the logo that onBackPressed made INVISIBLE when the activity comes back to the
        // foreground.
        if (findViewById<AppCompatImageView>(R.id.welcome_logo).visibility == View.INVISIBLE) {
            findViewById<AppCompatImageView>(R.id.welcome_logo).visibility = View.VISIBLE
        }
    }

    private fun bindButtons() {
        findViewById<LanvetroButton>(R.id.welcome_register_button).setOnClickListener {
            startRegister()
        }
        findViewById<UnderlineableTextButton>(R.id.welcome_home_button).setOnClickListener {
            startHomeTransition()
        }
        findViewById<LanvetroButton>(R.id.welcome_login_button).setOnClickListener {
            startLogin()
        }
    }

    private fun startHomeTransition() {
        // The logo is passed as the shared element under this transition name, so HomeActivity can
        // animate from it.
        val transitionName = getString(R.string.splash_to_welcome_transition)
        val transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            findViewById<AppCompatImageView>(R.id.welcome_logo),
            transitionName
        )
        // Finishing right after the start removes the welcome screen from the back stack.
        HomeActivity.start(this, null, transitionOptions.toBundle())
        finish()
    }

    fun startLogin() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        startActivityForResult(loginIntent, LOGIN_RESULT_CODE)
    }

    private fun startRegister() {
        val registerIntent = Intent(this, RegisterActivity::class.java)
        startActivityForResult(registerIntent, LOGIN_RESULT_CODE)
    }

    private fun startHomeAndFinish() {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP together with NEW_TASK clears any activities above an existing HomeActivity,
        // so signing in does not stack a second home on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // The shortcut the splash forwarded (bag, wishlist, orders) opens once signed in.
        intent.putExtra(HomeActivity.EXTRA_SHORTCUT, navigationShortcut)
        supportFinishAfterTransition()
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Hides the logo before the back navigation runs.
        findViewById<AppCompatImageView>(R.id.welcome_logo).visibility = View.INVISIBLE
        super.onBackPressed()
    }

    /**
     * The request code is not checked, so a successful login or register both refetch config, and
     * the resulting CONFIG_UPDATED leads to startHomeAndFinish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            viewModel.fetchConfig(true)
        }
    }

    private fun setupContentAsset() {
        ContentAssetView.setScaleTypeFor(findViewById(R.id.welcome_content_asset), ImageView.ScaleType.CENTER_CROP)
        val display = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(display)
        // The asset id comes from the cached app config, and the asset is requested at the full
        // display width in pixels.
        val welcomeAssetId = AppCache.getAppConfig(this).welcome_screen_asset_id
        findViewById<ContentAssetView>(R.id.welcome_content_asset)
            .appendSwParamWidth(welcomeAssetId, display.widthPixels)
        // The asset is display-only, so it takes no taps.
        findViewById<ContentAssetView>(R.id.welcome_content_asset).isClickable = false
    }

    companion object {
        const val EXTRA_NAVIGATION_SHORTCUT =
            "com.lanvetro.app.startup.welcome.WelcomeActivity.EXTRA_NAVIGATION_SHORTCUT"
        const val NAVIGATE_DEFAULT = 0
        /**
         * Used as the request code for both login and register.
         */
        const val LOGIN_RESULT_CODE = 23
    }
}
