/*
 * SplashActivity decides which screen the app opens on at launch. onCreate creates the
 * StartupViewModel, subscribes to its state, error, outage and deep-link LiveData, turns shortcut
 * extras and incoming links into view-model fields, and flags a restart for some Google-referred
 * Branch links. onStart then either starts a Branch session, whose callback records link data,
 * logs a Firebase event, forwards Exponea campaigns and calls retryStartup, or calls retryStartup
 * directly. The view model's answers come back through the observers and are routed to the
 * navigation methods. The view model must be created in onCreate before onStart or the Branch
 * callback touch it.
 */
package com.lanvetro.app.startup.splash

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.ForceUpdateActivity
import com.lanvetro.app.startup.OutageActivity
import com.lanvetro.app.startup.RootDetectedActivity
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.welcome.WelcomeActivity
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R
import com.exponea.sdk.Exponea
import com.google.firebase.analytics.FirebaseAnalytics

import io.branch.referral.Branch
import io.branch.referral.BranchError

import app.common.BaseActivity
import app.core.AppPrefs
import app.core.RepositoryModule
import app.error.ErrorDisplay
import app.error.RetryActionError
import app.viewmodel.factory.StartupViewModelFactory
import app.logging.CrashReporter

import org.json.JSONException
import org.json.JSONObject

import java.util.UUID

class SplashActivity : BaseActivity() {

    /**
     * Assigned in onCreate. The Branch callback and onStart both read it, so they rely on onCreate
     * having reached that assignment.
     */
    private lateinit var viewModel: StartupViewModel

    //Branch
    private val branchCallback = object: Branch.BranchReferralInitListener {
        // Every path through this method calls viewModel.retryStartup() exactly once: on success,
        // on a Branch error, on null params and after a JSONException. Startup therefore continues
        // whatever Branch returns.
        override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
            if (error == null) {
                CrashReporter.logInfo("BRANCH SDK " + referringParams.toString())
                if (referringParams != null) {
                    try {
                        // getBoolean throws JSONException when "+clicked_branch_link" is absent.
                        // Control then jumps to the catch block, so the Exponea check below is
                        // also skipped for that payload.
                        if (referringParams.getBoolean("+clicked_branch_link")) {
                            // The canonical URL overwrites any deeplinkUrl set in onCreate from a
                            // non-Branch host.
                            if (referringParams.has("\$canonical_url")) viewModel.deeplinkUrl = referringParams.getString(
                                    "\$canonical_url"
                                )

                            FirebaseAnalytics.getInstance(applicationContext).apply {
                                // Branch keys are renamed to Firebase parameter names, for example
                                // ~campaign to utm_campaign, ~channel to utm_medium and ~feature
                                // to utm_source. Keys missing from the payload are left out of the
                                // bundle rather than sent empty.
                                val firebaseBundle = Bundle().apply {

                                    if (referringParams.has("+clicked_branch_link")) {
                                        putBoolean(
                                            "clicked_branch_link",
                                            referringParams.getBoolean("+clicked_branch_link")
                                        )
                                    }
                                    if (referringParams.has("+click_timestamp")) {
                                        putString(
                                            "click_timestamp",
                                            referringParams.getString("+click_timestamp")
                                        )
                                    }
                                    if (referringParams.has("\$og_title")) {
                                        putString(
                                            "link_title",
                                            referringParams.getString("\$og_title")
                                        )
                                    }
                                    if (referringParams.has("\$og_image_url")) {
                                        putString(
                                            "link_image",
                                            referringParams.getString("\$og_image_url")
                                        )
                                    }
                                    if (referringParams.has("~campaign")) {
                                        putString(
                                            "utm_campaign",
                                            referringParams.getString("~campaign")
                                        )
                                    }
                                    if (referringParams.has("~channel")) {
                                        putString(
                                            "utm_medium",
                                            referringParams.getString("~channel")
                                        )
                                    }
                                    if (referringParams.has("~feature")) {
                                        putString(
                                            "utm_source",
                                            referringParams.getString("~feature")
                                        )
                                    }
                                    if (referringParams.has("utm_term")) {
                                        putString(
                                            "utm_term",
                                            referringParams.getString("utm_term")
                                        )
                                    }
                                    if (referringParams.has("utm_content")) {
                                        putString(
                                            "utm_content",
                                            referringParams.getString("utm_content")
                                        )
                                    }
                                }

                                // Mode 0 is Context.MODE_PRIVATE. is_first_session defaults to
                                // true and is only cleared on this clicked-link path. The first
                                // processed Branch click logs branch_install and every later one
                                // logs branch_open, even if earlier launches had no link.
                                val sharedPreferences =
                                    application.getSharedPreferences("local_sharefpref", 0)

                                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                                val isFirstSession = sharedPreferences.getBoolean("is_first_session", true)

                                if(isFirstSession){
                                    editor.putBoolean("is_first_session", false)
                                    editor.apply()
                                }

                                val eventName = if (isFirstSession) "branch_install" else "branch_open"

                                // This logEvent resolves to the FirebaseAnalytics receiver of the
                                // enclosing apply.
                                logEvent(eventName, firebaseBundle)
                            }
                        }
                        // This check runs whether or not a link was clicked. When $3p contains
                        // "exponea", an ACTION_VIEW intent carrying ~referring_link as its data is
                        // built and handed to Exponea.handleCampaignIntent; it is not started as
                        // an activity. A missing ~referring_link throws into the catch block.
                        if (referringParams.has("\$3p")) {
                            val source = referringParams.getString("\$3p")
                            if (source.contains("exponea")) {
                                val referringLink = referringParams.getString("~referring_link")
                                val exponeaIntent =
                                    Intent(this@SplashActivity, SplashActivity::class.java)
                                exponeaIntent.action = Intent.ACTION_VIEW
                                exponeaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                exponeaIntent.data = Uri.parse(referringLink)
                                Exponea.handleCampaignIntent(exponeaIntent, applicationContext)
                            }
                        }
                        viewModel.retryStartup()
                    } catch (e: JSONException) {
                        CrashReporter.logException(e)
                        viewModel.retryStartup()
                    }
                } else {
                    viewModel.retryStartup()
                }
            } else {
                CrashReporter.logWarning("BRANCH SDK error:  " + error.message)
                viewModel.retryStartup()
            }
        }
    }

    /**
     * The dialog needs a live window, so errors arriving while the activity is finishing or
     * destroyed are dropped instead of shown.
     */
    private fun showError(error: RetryActionError) {
        if (!isFinishing && !isDestroyed) {
            showErrorWithRetry(error.throwable, error.onRetry)
        }
    }

    /**
     * Called from the deepLinkUri observer. An empty Bundle is passed as the options, so this path
     * has no shared-element transition.
     */
    private fun openHomeWithUri(uri: Uri?) {
        HomeActivity.startWithDeeplink(this, uri, Bundle())
        finish()
    }

    /**
     * Only a true value acts; false emissions are ignored and the splash stays.
     */
    private fun showOutage(visible: Boolean) {
        if (visible) {
            finish()
            startActivity(Intent(this, OutageActivity::class.java))
        }
    }

    /**
     * APP_OUT_OF_DATE starts ForceUpdateActivity without finishing this activity, unlike the other
     * branches. A null or unlisted state only logs an error and navigates nowhere.
     */
    private fun navigateForState(state: StartupState?) {
        when (state) {
            StartupState.APP_OUT_OF_DATE -> {
                with(Intent()) {
                    setClass(applicationContext, ForceUpdateActivity::class.java)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                }
            }

            StartupState.ROOTED -> {
                val intent = Intent(this, RootDetectedActivity::class.java)
                finish()
                startActivity(intent)
            }

            // GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY is set by the companion factories. All incoming
            // extras, such as pinpoint.deeplink and pinpoint.url, are copied to HomeActivity,
            // bypassing the welcome flow.
            StartupState.SPLASH_LOGGED_OUT -> {
                if (isGoToHomeStraightAway()) {
                    startActivity(HomeActivity.newIntent(this).putExtras(intent.extras ?: Bundle()))
                    finish()
                } else {
                    navigateToWelcome()
                }
            }

            StartupState.SPLASH_LOGGED_IN -> {
                if (isGoToHomeStraightAway()) {
                    startActivity(HomeActivity.newIntent(this).putExtras(intent.extras ?: Bundle()))
                    finish()
                } else {
                    navigateLoggedIn()
                }
            }

            // Relaunches the splash as ACTION_VIEW with the same data plus a "branch" extra. The
            // extra is a URL on branch_link_domain whose channel is Google and whose feature is
            // "organic search", with the space encoded as %20.
            StartupState.RESTART_APP -> {
                val intent = Intent(this, SplashActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = getIntent().data
                intent.putExtra(
                    "branch",
                    "https://" + getString(R.string.branch_link_domain) + "?~channel=Google&~feature=organic%20search"
                )
                finish()
                startActivity(intent)
            }
            else -> CrashReporter.logError("Unexpected state: ${state?.name}")
        }
    }

    /**
     * The shared-element animation is built only for flavors other than pap and warehouse. A
     * non-zero selectedIndex opens the matching shortcut tab without that animation. Zero opens
     * Home with the launch intent's data as the deep link. supportFinishAfterTransition lets any
     * running transition finish before this activity closes.
     */
    private fun navigateLoggedIn() {
        val isPap = BuildConfig.FLAVOR == "pap"
        val isWarehouse = BuildConfig.FLAVOR == "warehouse"

        val activityOptions = if (!isPap && !isWarehouse) {
            val transitionName = getString(R.string.splash_to_welcome_transition)
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                Pair(findViewById<AppCompatImageView>(R.id.splashImage), transitionName)
            )
        } else {
            null
        }

        // The analytics user identity is set before leaving for Home.
        Analytics.createInstance(applicationContext).setUserIdentity()

        if (viewModel.selectedIndex != 0) {
            HomeActivity.startWithShortcut(this, viewModel.selectedIndex, null)
        } else {

            val  uri = intent.data

            HomeActivity.startWithDeeplink(this, uri, activityOptions?.toBundle())
        }
        supportFinishAfterTransition()
    }

    /**
     * The transition name is set for every flavor except pap, so warehouse gets the name but no
     * animation. A selectedIndex of 1 (Search) goes straight to Home. Any other index, including
     * 0, is passed to WelcomeActivity through the shortcut extra.
     */
    private fun navigateToWelcome() {
        val transitionName = getString(R.string.splash_to_welcome_transition)

        val isPap = BuildConfig.FLAVOR == "pap"
        val isWarehouse = BuildConfig.FLAVOR == "warehouse"

        if (!isPap) ViewCompat.setTransitionName(
            findViewById<AppCompatImageView>(R.id.splashImage),
            transitionName
        )

        val activityOptions = if (!isPap && !isWarehouse) {
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                Pair(findViewById<AppCompatImageView>(R.id.splashImage), transitionName)
            )
        } else {
            null
        }
        if (viewModel.selectedIndex == 1) {
            HomeActivity.startWithShortcut(this, 1, activityOptions?.toBundle())
            supportFinishAfterTransition()
        } else {
            startActivity(Intent(this, WelcomeActivity::class.java).apply {
                putExtra("com.lanvetro.app.startup.welcome.WelcomeActivity.EXTRA_NAVIGATION_SHORTCUT", viewModel.selectedIndex)
            }, activityOptions?.toBundle())

            supportFinishAfterTransition()
        }
    }

    /**
     * Returns true only when the extra exists and is true; an intent with no extras yields false.
     */
    fun isGoToHomeStraightAway(): Boolean {
        return intent.extras?.getBoolean(
            "GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", false
        ) == true
    }

    /**
     * Shows a dialog through ErrorDisplay; onRetry, when non-null, is the action the dialog offers
     * to rerun.
     */
    fun showErrorWithRetry(e: Throwable?, onRetry: (() -> Unit)?) {
        ErrorDisplay.showErrorDialog(this, e, onRetry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher MAIN intent reaching an activity that is not its task's root means the app's
        // task already exists. Finishing here returns the user to that task instead of starting a
        // second splash. The return also skips the view-model setup below.
        if (!this.isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action!!.startsWith(
                Intent.ACTION_MAIN
            )
        ) {
            finish()
            return
        }
        Analytics.sendScreenToSolraren(ScreenValue.SPLASH)
        setContentView(R.layout.activity_splash)
        val factory: StartupViewModelFactory = RepositoryModule.provideStartupViewModel(this)
        viewModel = ViewModelProvider(this, factory).get(StartupViewModel::class.java)
        // Observers are bound to this activity's lifecycle, so emissions are delivered only while
        // it is started and stop after it is destroyed.
        viewModel.errorEvent.observe(this, Observer { error -> dispatchError(this, error) })
        viewModel.stateLiveData.observe(this, Observer { state -> dispatchState(this, state) })
        viewModel.networkErrorVisible.observe(this, Observer { visible -> dispatchOutage(this, visible) })
        viewModel.deeplinkUri.observe(this, Observer { uri -> dispatchDeepLink(this, uri) })

        //App shortcuts
        val selectedAction = intent?.extras?.get("shortcutAction")
        // Shortcut names map to tab indices: Search 1, Bag 2, Wishlist 3, Orders 4. Any other or
        // missing value leaves selectedIndex at the view model's current value.
        if (selectedAction == "Search") {
            viewModel.selectedIndex = 1
        } else if (selectedAction == "Orders") {
            viewModel.selectedIndex = 4
        } else if (selectedAction == "Wishlist") {
            viewModel.selectedIndex = 3
        } else if (selectedAction == "Bag") {
            viewModel.selectedIndex = 2
        }
        // Clearing the exit transition means no window exit animation plays when this activity
        // starts another one; the shared-element pair built in the navigation methods is still
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.exitTransition = null
        //Branch
        val referrer = ActivityCompat.getReferrer(this)
        if (referrer != null && intent?.data != null) {
            val branchLink = intent?.data.toString()
            val referrerString = referrer.toString()
            val result = "^(.*)www.google.com(.*)$".toRegex().containsMatchIn(referrerString)

            if (result) {
                val branchLinkDomain = "." + getString(R.string.branch_link_domain).substringAfterLast(".") + ".com"
                val regex = "^(.*)$branchLinkDomain(.*)$".toRegex()
                if (regex.containsMatchIn(branchLink) && !branchLink.contains("gclid")) {
                    viewModel.restartRequired = true
                }
            }
        }

        val action = intent?.action
        // ACTION_VIEW links on hosts other than the two Branch domains are treated as direct deep
        // links. Branch-domain links are left for the Branch callback to resolve, and URIs without
        // a host are ignored.
        if (action == Intent.ACTION_VIEW) {
            intent?.data?.let {
                val host = it.host
                if (host != null && host != getString(R.string.branch_link_alternate_domain) && host != getString(R.string.branch_link_domain)) {
                    viewModel.deeplinkUrl = it.toString()
                }
            }
        }
    }

    /**
     * setIntent makes later getIntent reads, such as isGoToHomeStraightAway and Branch's link
     * data, see the new intent. reInit then runs the same callback, which triggers retryStartup
     * again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (LanvetroApp.appConfig.isBranchEnabled) {
            Branch.sessionBuilder(this).withCallback(branchCallback).reInit()
        }
    }

    /**
     * These helpers only forward each LiveData value to the matching instance method.
     */
    private fun dispatchState(activity: SplashActivity, state: StartupState?) = activity.navigateForState(state)
    private fun dispatchOutage(activity: SplashActivity, visible: Boolean) = activity.showOutage(visible)

    private fun dispatchDeepLink(activity: SplashActivity, uri: Uri?) = activity.openHomeWithUri(uri)

    private fun dispatchError(activity: SplashActivity, error: RetryActionError) = activity.showError(error);

    /**
     * This runs on every start, not only the first, so retryStartup can be triggered repeatedly
     * over the activity's life: directly, or through the Branch callback.
     */
    override fun onStart() {
        super.onStart()
        if (LanvetroApp.appConfig.isBranchEnabled) {
            // Restore the client id from SecurePrefs if necessary.
            var googleClientId: String? = SecurePrefs.getOrCreate(applicationContext).clientId
            // The client id is generated once and then persisted in SecurePrefs, so Branch
            // receives the same value on later launches.
            if (googleClientId.isNullOrEmpty()) {
                // Generate a client id.
                googleClientId = UUID.randomUUID().toString()
                SecurePrefs.getOrCreate(applicationContext).clientId = googleClientId
            }

            Branch.getInstance().setRequestMetadata(
                "\$google_analytics_client_id",
                googleClientId
            )

            // Only a non-empty customer number is attached; a null or empty one is not sent to
            // Branch.
            AppPrefs.fromContext(applicationContext).customerNo?.let {
                if(it.isNotEmpty()) {
                    Branch.getInstance().setRequestMetadata("\$google_analytics_user_id", it)
                }
            }

            // Initialises the Branch session with the current intent's data; the result arrives in
            // branchCallback.
            Branch.sessionBuilder(this).withCallback(branchCallback).withData(intent.data).init()
        } else {
            viewModel.retryStartup()
        }
    }

    companion object {
        /**
         * The straight-to-home flag makes navigateForState skip the welcome and login routing. The
         * pinpoint extras are then forwarded to HomeActivity with the rest of the extras.
         */
        fun createDeepLinkIntent(
            context: Context,
            deepLinkUri: Uri?,
            campaignUrl: String?
        ): Intent {
            return Intent(context, SplashActivity::class.java).putExtra(
                "GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true
            ).putExtra("pinpoint.deeplink", deepLinkUri).putExtra("pinpoint.url", campaignUrl)
        }

        /**
         * Same as createDeepLinkIntent but carries only the pinpoint.url extra.
         */
        fun createMessageIntent(context: Context, url: String?): Intent {
            return Intent(context, SplashActivity::class.java).putExtra(
                "GO_TO_HOME_ACTIVITY_STRAIGHT_AWAY", true
            ).putExtra("pinpoint.url", url)
        }

        /**
         * CLEAR_TASK combined with NEW_TASK empties the existing task, so the new splash is its
         * root and passes the isTaskRoot check in onCreate.
         */
        fun startNewTaskLaunch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    SplashActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
