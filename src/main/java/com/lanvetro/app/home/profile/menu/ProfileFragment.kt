/*
 * Hosts the profile menu screen. It inflates a data-bound layout once and caches the root view,
 * builds the view model through a factory from RepositoryModule, and reacts to three LiveData
 * streams from it. Store credit fills the footer, one-shot states drive the logout dialog, the
 * login flow and logged-out analytics, and navigation keys are mapped to NavDirections and then
 * reset to an empty key. onResume runs any callback left on HomeActivity, refreshes the step
 * challenge text and may show a password-updated prompt, all of which rely on onCreateView having
 * assigned binding and viewModel first.
 */
package com.lanvetro.app.home.profile.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.coast.R
import com.forter.mobile.fortersdk.models.NavigationType
import app.core.navItemIds
import app.core.AppPrefs
import app.core.RepositoryModule
import app.databinding.AccountHomeBinding
import app.home.profile.navigation.ProfileFragmentArgs
import app.home.profile.navigation.ProfileFragmentDirections
import app.home.profile.navigation.ProfileMenuViewModel
import app.dialog.SimpleDialog
import app.common.ActivityUtils
import app.common.bindScrollElevation
import app.aldabex.AldabexTracker

/**
 * Main entry point for the profile module.
 * Navigates to other fragments depending which option the user
 * selects on the main profile page.
 */
class ProfileFragment : BottomNavFragment() {

    /**
     * Assigned together with binding in onCreateView, and only while rootView is still null; every
     * other method reads both afterwards.
     */
    private lateinit var viewModel: ProfileMenuViewModel
    private lateinit var binding: AccountHomeBinding
    /**
     * Lazily read from this fragment's arguments and handed to the view model factory.
     */
    private val navArgs: ProfileFragmentArgs by navArgs()
    /**
     * Caches the inflated layout so that a recreated view reuses the same binding and view model
     * instead of inflating again.
     */
    private var rootView: View? = null

    /**
     * Reports index 4 as this screen's selected bottom navigation item.
     */
    override fun getSelectedNavIndex(): Int = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AldabexTracker.trackNavigation(NavigationType.SEARCH, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_nav, container, false)
            viewModel = ViewModelProvider(
                this, RepositoryModule.provideSizeGuideInteractor(requireContext(), navArgs)
            )[ProfileMenuViewModel::class.java].also {
                // Gives the layout its view model and a lifecycle owner so that LiveData used
                // inside the layout's binding expressions can update it.
                binding.setViewModel(it)
                binding.lifecycleOwner = this
            }
            rootView = binding.root
        }

        // Never null here, because it was either assigned just now or on an earlier call.
        return rootView!!
    }

    override fun onResume() {
        super.onResume()
        // check for callbacks from home activity
        val activity = context?.let { ActivityUtils.getActivity(it) }
        val homeActivity = activity as? HomeActivity
        // The callback is invoked and then cleared, so it runs at most once. handleState stores
        // one before launching LoginActivity, and it fires here when the user comes back.
        if (homeActivity?.getPendingCallback() != null) {
            // we have a callback, action it and clear the state
            homeActivity.getPendingCallback()?.invoke()
            homeActivity.setPendingCallback(null)
        }
        // Recomputed on every resume, not only when the view is created.
        updatePedometerText()
        showPasswordUpdatedDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding.loyaltyPanel.toolbar
        // The fallback listener returns false, so navigating up from a top-level destination in
        // navItemIds is not handled by this listener.
        toolbar.setupWithNavController(findNavController(), AppBarConfiguration.Builder(navItemIds).setFallbackOnNavigateUpListener { false }.build())
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.loyaltyPanel.toolbar)
        // Runs after setSupportActionBar, because the title is written through supportActionBar.
        updateToolbarTitle()
        observeViewModel()
        updatePedometerText()
        Analytics.setScreen(ScreenValue.PROFILE)
        Analytics.trackScreen(ScreenValue.PROFILE)
        binding.scrollView.bindScrollElevation(binding.loyaltyPanel.appBar)
    }

    /**
     * Listen to observables in view model
     */
    private fun observeViewModel() {
        // The view model's onResume is called once per view creation here, not from the fragment's
        // own onResume.
        viewModel.onResume()

        viewModel.fetchStoreCredit().observe(viewLifecycleOwner, Observer { storeCredit ->
            showStoreCredit(storeCredit)
        })

        // Only a non-null result of take() reaches handleState.
        viewModel.observableState.observe(viewLifecycleOwner, Observer { state ->
            state.take()?.let { handleState(it) }
        })

        viewModel.navigationEvent.observe(viewLifecycleOwner, Observer { selectedNavKey ->
            if (selectedNavKey == "orders") {
                // For the orders key, the analytics screen is set before navigating.
                Analytics.setScreen(ScreenValue.ORDERS)
            }
            navigateTo(selectedNavKey)
        })
    }

    /**
     * Manually update ActionBar title
     */
    private fun updateToolbarTitle() {
        val activity = (activity as? AppCompatActivity)
        // Falls back to the generic profile string when the customer name is null.
        activity?.supportActionBar?.
            title = viewModel.getCustomerFullName() ?: getString(R.string.profile)
    }

    private fun showStoreCredit(storeCredit: String) {
        // Store credit is shown by revealing the overlay and writing the value into the footer.
        binding.overlayLayout.visibility = View.VISIBLE
        binding.footerText.text = storeCredit
    }

    private fun navigateTo(key: String) {
        // Each key maps to a destination. A null result, which comes from the empty key or from a
        // missing pedometer value, means no navigation.
        val navDirections = when (key) {
            "orders" -> ProfileFragmentDirections.navigateToDefault().navigateToLink(null)
            "wallet" -> ProfileFragmentDirections.navigateToPayment()
            "help_and_support" -> ProfileFragmentDirections.navigateToHelp()
            "inbox" -> {
                viewModel.onInboxSelected()
                ProfileFragmentDirections.navigateToInbox()
            }
            "address_book" -> ProfileFragmentDirections.navigateToAddressBook(1).setDeeplink("")
            "contact_prefs" -> ProfileFragmentDirections.navigateToContactPrefs()
            "details" -> ProfileFragmentDirections.navigateToProfileDetail()
            "pedometer" -> {
                // If stepChallengeUid is empty, the deeplink route uses profileStepNav. Otherwise
                // the order-number route uses the uid. Both keep only the text after the first
                // "/", so "x/42" yields "42", and a value without "/" is passed unchanged. A null
                // context or preference gives no destination.
                context?.let {
                    if (AppPrefs.fromContext(it).stepChallengeUid == "") {
                        AppPrefs.fromContext(it).profileStepNav?.substringAfter("/")?.let {
                            ProfileFragmentDirections.navigateByDeeplink(it)
                        }
                    } else {
                        AppPrefs.fromContext(it).stepChallengeUid?.substringAfter("/")?.let {
                            ProfileFragmentDirections.navigateByOrderNumber(it)
                        }
                    }
                }

            }
            "password" -> ProfileFragmentDirections.navigateToPassword()
            "app_settings" -> ProfileFragmentDirections.navigateToSettings()
            "" -> null
            else -> ProfileFragmentDirections.navigateToDefault().navigateToLink(key)
        }

        // After navigating, an empty key is posted. Re-delivering that value maps to null, so the
        // same navigation is not repeated.
        navDirections?.let {
            findNavController().navigate(it)
            viewModel.navigationEvent.postValue("")
        }
    }

    /**
     * Use states so we do not repeat actions that should only be done once,
     * i.e. showing dialogs, navigation, analytics, etc.
     */
    private fun handleState(state: ObservableState) {
        when (state) {
            ObservableState.SHOW_LOGOUT_DIALOG -> showLogoutDialog()
            ObservableState.START_LOGIN -> {
                // Login is started only when the user is not already logged in.
                if (!viewModel.isLoggedIn()) {
                    // set up a listener to be triggered once this user has logged in
                    (activity as? HomeActivity)?.run {
                        // Stored on HomeActivity and run by onResume after returning from login.
                        // invalidateAll forces the binding's expressions to be re-evaluated.
                        setPendingCallback {
                            // the binding may not be initialised when this runs, so only
                            // touch it if it has been set up
                            getBindingOrNull()?.invalidateAll()
                        }
                    }

                    // start login
                    startActivity(Intent(activity, LoginActivity::class.java).putExtra("FROM_PROFILE", true))
                }
            }

            // Logging out only changes the analytics screen value here.
            ObservableState.USER_LOGGED_OUT -> {
                Analytics.setScreen(ScreenValue.PROFILE_LOGGED_OUT)
            }
        }
    }

    private fun showLogoutDialog() {
        requireActivity().also {
            SimpleDialog(it).setMessage(R.string.profile_logout_prompt)
                .setPositiveButton(R.string.prompt_yes) { dialog, _ ->
                    dialog.dismiss()
                    // Logout is requested only from the Yes button. The No button has a null
                    // listener, so it simply closes the dialog.
                    viewModel.onLogoutRequested(true)
                }.setNegativeButton(R.string.prompt_no, null).show()
        }
    }

    /**
     * If password recently updated, and in app, show a confirmation to user
     */
    private fun showPasswordUpdatedDialog() {
        // Shown only while the view model reports a pending prompt and the fragment is attached.
        // Tapping OK dismisses the dialog and calls onPromptDismissed.
        if (viewModel.isPromptPending() && context != null) {
            val dialogBuilder = SimpleDialog(requireContext())
            dialogBuilder.setMessage(R.string.profile_password_update_complete).setTitle(R.string
                .generic_dialog_title_done).show()
            dialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
                dialogBuilder.dialog.dismiss()
                viewModel.onPromptDismissed()
            }
        }
    }

    private fun updatePedometerText() {
        if (context != null) {
            // The total panel is hidden entirely unless the view model allows points to be shown.
            if (viewModel.shouldShowPoints()) {
                binding.totalLayout.visibility = View.VISIBLE
                if (viewModel.hasPedometerAccount()) {
                    //either show the number of days they have been in the step challenge
                    //or tell them they have taken part with 1 day to go
                    val days = viewModel.getFormattedPoints()?.toInt()
                    // Null days leave the text unchanged. For example, 1 shows the joined-days
                    // text before "(" followed by the one-day-to-go string, 5 formats the
                    // joined-days string with "5", and 0 or a negative number formats it with "0".
                    if (days != null) {
                        when (days) {
                            1 -> binding.totalText.text = "${resources.getString(R.string.profile_step_challenge_joined_days).substringBefore("(")} " +
                                    "(${resources.getString(R.string.step_challenge_1_day_to_go)})"
                            in 2..Int.MAX_VALUE -> binding.totalText.text = String.format(getString(R.string.profile_step_challenge_joined_days),viewModel.getFormattedPoints().toString())
                            else -> binding.totalText.text = String.format(getString(R.string.profile_step_challenge_joined_days),"0")
                        }
                    }
                } else {
                    //otherwise tell them to join now
                    binding.totalText.text = resources.getString(R.string.profile_join_step_challenge)
                }

            } else {
                binding.totalLayout.visibility = View.GONE
            }
        }
    }

    /** Return the binding or null if not initialised */
    private fun getBindingOrNull() = if (this::binding.isInitialized) binding else null

    /**
     * Nothing is released here, so rootView and binding stay cached for the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
