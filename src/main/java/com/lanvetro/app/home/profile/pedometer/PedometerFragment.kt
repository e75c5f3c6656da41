/*
 * Runs a step challenge screen. It loads one challenge by the content asset id from the navigation
 * arguments, then draws the view model's LiveData: the step count, a progress ring toward the
 * first active challenge's goal, and tabs listing active and completed challenges. Each time the
 * challenge period arrives, the dates are checked and the join flow runs in order: the join
 * dialog, the activity-recognition permission, the Google Fit connection check, the Fit permission
 * request and then the subscription. One-shot states from the view model trigger the error,
 * completion, expiry, home, leaderboard and menu handling.
 */
package com.lanvetro.app.home.profile.pedometer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.navItemIds
import com.google.android.gms.auth.api.signin.GoogleSignIn
import app.core.AppPrefs
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.databinding.FragmentPedometerBinding
import app.home.profile.pedometer.PedometerFragmentArgs
import app.dialog.SimpleDialog
import app.common.DateUtils
import app.common.FormatUtils
import app.common.OneShot
import app.common.withNonNullThree

import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.utils.showPedometerAccessDeniedDialog
import com.lanvetro.app.utils.showPedometerPermissionDialog
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.material.tabs.TabLayout

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import pub.devrel.easypermissions.EasyPermissions

/**
 * Keeps its inflated root view in a field, so a later onCreateView on the same instance hands back
 * the same view and binding instead of inflating again.
 */
class PedometerFragment() : Fragment() {
    /**
     * Assigned only in onCreateView the first time it runs; reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentPedometerBinding
    private val binding get() = _binding
    private lateinit var viewModel: PedometerViewModel
    /**
     * Holds the root view after the first inflation so it can be returned again.
     */
    private var rootView: View? = null
    /**
     * contentAssetId from here selects the challenge to load, is compared with the stored joined
     * challenge, and is passed to the join dialog and the leaderboard route.
     */
    private val args: PedometerFragmentArgs by navArgs()
    /**
     * Asks for read access to aggregated step count deltas. The same instance is used for the
     * permission check, the account lookup, the permission request and the subscription, so the
     * scope that is checked matches the scope that is requested.
     */
    private val fitnessOptions = FitnessOptions.builder()
        .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
        .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackScreen(ScreenValue.PEDOMETER)
        val factory = RepositoryModule.provideStepCounterInteractor(requireContext())
        activity?.let {
            // The view model is scoped to this fragment. The loading view is shown before the load
            // starts and is hidden later by the ready, error, completion or expiry handling.
            viewModel = ViewModelProvider(this, factory).get(PedometerViewModel::class.java)
            binding.zeroStateView.showLoading()
            viewModel.loadChallenge(args.contentAssetId)
        }

        // Every observer is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed and added again on the next onViewCreated.
        observeViewModel()
        binding.leaveChallengeButton.setOnClickListener {
            context?.let {
                // The buttons are reversed from their usual roles. The positive button says No and
                // only closes the dialog, while the negative button says Yes and leaves the
                // challenge.
                SimpleDialog(it)
                    .setTitle(R.string.step_challenge_leave_modal_header)
                    .setMessage(R.string.step_challenge_leave_modal_body)
                    .setPositiveButton(R.string.prompt_no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.prompt_yes) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.leaveChallenge()
                    }
                    .show()
            }
        }

        binding.stepShare.setOnClickListener {
            // The link's canonical URL comes from the stored profileStepNav preference. The shared
            // text is the view model's description, or an empty string when it has none, followed
            // by a space and the generated short URL.
            val linkProperties = LinkProperties()
                .addControlParameter(
                    "\$canonical_url", AppPrefs.fromContext(requireContext()).profileStepNav
                )
            val description = viewModel.sharingDescription.value ?: ""
            val shortUrl = context?.let {
                BranchUniversalObject().generateShortUrl(it, linkProperties)
            }


            activity?.let {
                ShareCompat.IntentBuilder.from(it)
                    .setType("text/plain")
                    .setChooserTitle(R.string.Share_using)
                    .setText(
                        "$description $shortUrl"
                    )
                    .startChooser()
            }
        }
    }

    /**
     * Runs on each challengeTitle emission. It puts the layout's toolbar on the activity, wires it
     * to the nav controller, sets the title and then the back icon.
     */
    private fun populateTitle(title: String) {
        (activity as? HomeActivity)?.setToolbar(binding.appBar2.toolbar)
        // The items in navItemIds are treated as top-level destinations, and the
        // fallback lambda returns false, so an unhandled up action does nothing more.
        binding.appBar2.toolbar.setupWithNavController(findNavController(), AppBarConfiguration.Builder(navItemIds).setFallbackOnNavigateUpListener {
            false
        }.build())
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
        // Set last so it replaces whatever navigation icon the navigation setup just applied to
        // the toolbar.
        binding.appBar2.toolbar.setNavigationIcon(R.drawable.ic_back)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tab index 0 shows the active challenges and any other index shows the completed ones. The
     * switcher holds the recycler and the empty text, and it moves only when its next view is the
     * one wanted, so repeated calls never flip away from the right child. If the list LiveData has
     * no value yet, nothing changes.
     */
    private fun showChallenges(index: Int) {
        context?.let {
            if (index == 0) {
                viewModel.activeChallenges().value?.let {
                    // The empty message is set before the switch, so it is already correct if the
                    // empty view ends up on screen.
                    binding.textEmpty.text =
                        resources.getString(R.string.step_challenge_all_challenges_completed)
                    if (it.size > 0) {
                        if (R.id.challenges_recycler == binding.switcher.nextView.id) {
                            binding.switcher.showNext()
                        }
                        binding.challengesRecycler.apply {
                            layoutManager = LinearLayoutManager(context)
                            // A new adapter is built on every call, using the current step count
                            // or 0 when no steps have arrived yet.
                            adapter =
                                PedometerAdapter(
                                    it,
                                    viewModel.currentSteps.value ?: 0
                                )

                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        if (binding.switcher.nextView == binding.textEmpty) {
                            binding.switcher.showNext()
                        }
                    }
                }
            } else {
                viewModel.completedChallenges().value?.let {
                    binding.textEmpty.text =
                        resources.getString(R.string.step_challenge_no_challenge_completed)
                    if (it.size > 0) {
                        if (R.id.challenges_recycler == binding.switcher.nextView.id) {
                            binding.switcher.showNext()
                        }
                        binding.challengesRecycler.apply {
                            layoutManager = LinearLayoutManager(context)
                            adapter =
                                PedometerAdapter(
                                    it,
                                    viewModel.currentSteps.value ?: 0
                                )
                        }
                    } else {
                        if (binding.switcher.nextView == binding.textEmpty) {
                            binding.switcher.showNext()
                        }
                    }
                }
            }
        }
    }

    // Sizes the progress ring from the screen width and places it between the time label and the tabs
    private fun layoutProgressIndicator() {
        // Example: a 1080×2160 px window at density 2.75 gives a 49 px margin (49.5 cut to an
        // integer), a width of 1080/5*4 = 864 px and a height of 2160/3 = 720 px. The division
        // runs before the multiply, so the width loses any remainder of the fifth.
        val scale = resources.displayMetrics.density
        val size = Point()
        val dpAsPixels = (18 * scale).toInt()
        requireActivity().windowManager.defaultDisplay.getSize(size)

        binding.stepProgressBar.indicatorSize = size.x / 5 * 4

        with(binding.stepProgressBar) {
            // These new layout params replace the ones from the layout file, so every constraint
            // the ring needs has to be declared again here.
            this.layoutParams = ConstraintLayout.LayoutParams(
                size.x / 5 * 4,
                size.y / 3
            ).apply {
                this.setMargins(0, dpAsPixels, 0, dpAsPixels)
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = binding.challengeTimeLeft.id
                bottomToTop = binding.challengesTabLayout.id
            }
        }
    }

    /**
     * A null value does nothing. A false value only lays out the ring again. A true value draws
     * the list and tabs, then either the all-complete ring or the goal of the first active
     * challenge, and hides the loading view.
     */
    private fun updateChallengeProgress(ready: Boolean?) {
        if (ready != null) {
            if (ready) {
                // The list for the current tab is drawn before setupTabs attaches its listener.
                // Selecting the Completed tab a few lines below then goes through that listener,
                // which redraws the list and tracks the screen.
                showChallenges(binding.challengesTabLayout.selectedTabPosition)
                setupTabs()
                if (viewModel.activeChallenges().value?.isEmpty() == true) {
                    // With no active challenges the screen moves to the Completed tab. If that tab
                    // is already selected, the reselect callback does nothing.
                    binding.challengesTabLayout.getTabAt(1)?.select()
                    binding.stepGoal.text = String.format(
                        resources.getString(R.string.step_challenge_circle_progress_goal),
                        "0"
                    )
                    // Setting max and progress to the same value draws a full ring.
                    binding.stepProgressBar.max = 100
                    binding.stepProgressBar.progress = 100
                    binding.stepGoal.text =
                        resources.getString(R.string.step_challenge_circle_progess_all_challenges_complete)
                    binding.stepGoal.setTypeface(binding.stepGoal.typeface, Typeface.BOLD)
                    binding.stepCount.visibility = View.GONE
                    binding.stepGoal.setTextColor(resources.getColor(R.color.black))
                } else {
                    // The goal is formatted with the locale's grouping, so 10000 steps shows as
                    // "10,000" in a US locale.
                    val goal = NumberFormat.getInstance().format(
                        viewModel
                            .activeChallenges()
                            .value
                            ?.firstOrNull()
                            ?.stepsToComplete
                    )

                    binding.stepGoal.text = String.format(
                        resources.getString(R.string.step_challenge_circle_progress_goal),
                        goal
                    )

                    updateProgressBar()
                }
                // The loading view is hidden only once the data reports ready as true.
                binding.zeroStateView.hide()
            }
            layoutProgressIndicator()
        }
    }

    /**
     * The scroll view becomes visible even when steps is null. A value such as 12345 is shown with
     * integer grouping, for example "12,345", and is passed to the view model.
     */
    private fun updateSteps(steps: Int?) {
        steps?.let {
            binding.stepCount.text = NumberFormat.getIntegerInstance().format(it)
            viewModel.updateSteps(it)
        }
        binding.pedometerScrollView.visibility = View.VISIBLE
    }

    /**
     * Runs on every ready emission and gives each tab a new custom view labelled "title (count)".
     * For example, a tab titled Challenges with 3 active challenges reads "Challenges (3)". Tab 0
     * also hides its divider, uses the bold section font, and turns grey when its list is empty.
     */
    private fun setupTabs() {
        for (i in 0 until binding.challengesTabLayout.tabCount) {
            val tab = binding.challengesTabLayout.getTabAt(i)
            val childView =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.custom_tab_layout,
                        binding.challengesTabLayout,
                        false
                    )
            val relativeLayout = childView as RelativeLayout
            val tabText = relativeLayout.findViewById<TextView>(R.id.tab_title)
            // Stays 0 for any tab position other than 0 or 1, and when the list LiveData is null.
            var total = 0
            tab?.let {
                when (it.position) {
                    0 -> {
                        total =
                            viewModel.activeChallenges().value?.size
                                ?: 0
                        val divider = relativeLayout.findViewById<View>(R.id.divider)
                        divider.visibility = View.GONE
                        tabText.setTypeface(
                            ResourcesCompat.getFont(
                                binding.challengesTabLayout.context,
                                R.font.category_tab_section_font
                            ),
                            Typeface.BOLD
                        )
                        if (viewModel
                                .activeChallenges()
                                .value
                                ?.size == 0
                        ) {
                            tabText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.pedometer_tab_disabled
                                )
                            )
                        }
                    }
                    1 -> {
                        total =
                            viewModel.completedChallenges().value?.size
                                ?: 0
                    }
                }

                if ("brand-a" == "brand-b") {
                    tabText.text = FormatUtils.capitalizeWords(
                        String.format("%s (%s)", it.text, total),
                        false
                    )
                } else {
                    tabText.text = String.format("%s (%s)", it.text, total)
                }
                it.customView = relativeLayout
            }
        }
        // Old listeners are removed first because this method runs again on each ready emission.
        // Without that step, one tap would run several listeners.
        binding.challengesTabLayout.clearOnTabSelectedListeners()
        binding.challengesTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Makes the tab title bold, redraws the list for the tab's position and records the
            // matching analytics screen.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabTitleView = tab.customView?.findViewById<TextView>(R.id.tab_title)

                tabTitleView?.let {
                    tabTitleView.setTypeface(
                        context?.let { ctx ->
                            ResourcesCompat.getFont(
                                ctx,
                                R.font.category_tab_section_font
                            )
                        },
                        Typeface.BOLD
                    )
                }

                showChallenges(tab.position)
                when (tab.position) {
                    0 -> Analytics.trackScreen(ScreenValue.PEDOMETER_CHALLENGES)
                    1 -> Analytics.trackScreen(ScreenValue.PEDOMETER_COMPLETED)
                }
            }

            // Puts the title back to normal weight in the same font.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabTitleView = tab.customView?.findViewById<TextView>(R.id.tab_title)
                tabTitleView?.let { tabTitle ->
                    tabTitle.setTypeface(
                        context?.let { it -> ResourcesCompat.getFont(it, R.font.category_tab_section_font) },
                        Typeface.NORMAL
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Hides the loading view and shows the error state. Its OK action calls subscribe() again,
     * which repeats the Fit permission and subscription step rather than reloading the challenge.
     */
    private fun showError() {
        binding.zeroStateView.hide()
        binding.zeroStateView.showError(context?.getString(R.string.Somethingwent_wrong_Please_try_again_later), context?.getString(
            R.string.generic_dialog_btn_ok)) {
            subscribe()
        }
    }

    /**
     * After the completion dialog's OK, the screen moves to the Completed tab, and the tab
     * listener redraws the list there.
     */
    private fun onSubChallengeCompleted() {
        context?.let {
            binding.zeroStateView.hide()
            SimpleDialog(it)
                .setTitle(R.string.step_challenge_challenge_completed_header)
                .setMessage(R.string.step_challenge_challenge_completed_body)
                .setPositiveButton(R.string.generic_dialog_btn_ok) { dialog, _ ->
                    dialog.dismiss()
                    binding.challengesTabLayout.getTabAt(1)?.select()
                }
                .show()
        }
    }

    /**
     * Clears the stored challenge id, date, profile flag, share link and last step count, so that
     * preferences no longer mark this challenge as joined. It then resets the view model and shows
     * an ended message. OK pops the back stack unless the current destination is home.
     */
    private fun onChallengeExpired() {
        context?.let {
            binding.zeroStateView.hide()
            AppPrefs.fromContext(it).apply {
                stepChallengeUid = ""
                profileStepDate = null
                isStepChallengeProfile = false
                profileStepNav = null
                analyticsLastStepCount = 0
            }
            viewModel.resetChallenge()
            SimpleDialog(it)
                .setMessage(R.string.step_challenge_warning_modal_challenge_ended)
                .setPositiveButton(R.string.generic_dialog_btn_ok) { dialog, _ ->
                    if (findNavController().currentDestination?.id != R.id.home) {
                        findNavController().popBackStack()
                    }
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * The ring's maximum is the first active challenge's stepsToComplete, or 0 when there is none.
     * Example: a maximum of 10000 and 2500 current steps fills a quarter of the ring. Progress is
     * left as it is when no step value exists.
     */
    private fun updateProgressBar() {
        binding.stepProgressBar.max = viewModel.activeChallenges()
            .value?.firstOrNull()?.stepsToComplete ?: 0
        viewModel.currentSteps.value?.let { binding.stepProgressBar.progress = it }
    }

    /**
     * With Fit permission granted, it subscribes for the chosen period, and does nothing when no
     * period has been emitted. Without permission it asks through Google Sign-In, and the answer
     * comes back in onActivityResult.
     */
    private fun subscribe() {
        context?.let {
            if (viewModel.hasFitPermissions(fitnessOptions)) {
                viewModel.chosenPeriod().value?.let { period ->
                    viewModel.subscribeToChallenge(period, fitnessOptions)
                }
            } else {
                GoogleSignIn.requestPermissions(
                    this,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    GoogleSignIn.getAccountForExtension(it, fitnessOptions),
                    fitnessOptions
                )
            }
        }
    }

    /**
     * A Fit connection that is missing opens a dialog that cannot be cancelled. Its positive
     * button clears the connection and leaves. Its negative button opts the user out by clearing
     * the stored id and step count, logging the opt-out and resetting. Either way the back stack
     * is popped only while this screen is the current destination, so a late answer cannot pop
     * some other screen.
     */
    private fun checkGoogleFit() {
        if (!viewModel.isFitConnected()) {
            context?.let { context ->
                SimpleDialog(context)
                    .setTitle(R.string.generic_dialog_title_error)
                    .setMessage(R.string.step_challenge_Android_Google_Fit_Required)
                    .setPositiveButton(R.string.feedback_rate_on_store_possitive) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.clearFitConnection()
                        if (findNavController().currentDestination?.id == R.id.pedometer) {
                            findNavController().popBackStack()
                        }
                    }
                    .setNegativeButton(R.string.feedback_rate_on_store_negative) { dialog, _ ->
                        dialog.dismiss()
                        AppPrefs.fromContext(context).stepChallengeUid = ""
                        AppPrefs.fromContext(context).analyticsLastStepCount = 0
                        Analytics.createInstance(context).logChallengeOptOut()
                        viewModel.resetChallenge()
                        if (findNavController().currentDestination?.id == R.id.pedometer) {
                            findNavController().popBackStack()
                        }
                    }
                    .setCancelable(false)
                    .show()
            }
        } else {
            subscribe()
        }
    }

    private fun checkPermissions() {
        context?.let {
            // ACTIVITY_RECOGNITION became a runtime permission in API 29. Below that version the
            // flow goes straight to the Fit check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!EasyPermissions.hasPermissions(it, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    // A missing permission shows the access-denied dialog, whose callback logs an
                    // opt-out and leaves this screen.
                    showPedometerAccessDeniedDialog(it) {
                        Analytics.createInstance(it).logChallengeOptOut()
                        if (findNavController().currentDestination?.id == R.id.pedometer) {
                            findNavController().popBackStack()
                        }
                    }
                } else {
                    checkGoogleFit()
                }
            } else {
                checkGoogleFit()
            }
        }
    }

    /**
     * Runs on each chosenPeriod emission. The block gets the context, start and end as its three
     * parameters. Both dates must match the pattern "dd-MM-yyyy HH:mm:ss", or the error state is
     * shown instead.
     */
    private fun updateChallengeDetails(challengePeriod: ChallengePeriod) {
        withNonNullThree(
            context, challengePeriod.start, challengePeriod.end
        ) { nonNullContext, challengeStart, challengeEnd ->
            if (DateUtils.isValidDate(challengeEnd, "dd-MM-yyyy HH:mm:ss") && DateUtils.isValidDate(
                    challengeStart,
                    "dd-MM-yyyy HH:mm:ss"
                )
            ) {
                val prefs = AppPrefs.fromContext(nonNullContext)
                // A stored id equal to this asset's id, and not empty, means the user already
                // joined, so the join dialog is skipped. Otherwise, accepting the dialog runs the
                // permission checks and then resets the view model, and declining leaves this
                // screen.
                if (prefs.stepChallengeUid != "" && prefs.stepChallengeUid == args.contentAssetId) {
                    checkPermissions()
                } else {
                    showPedometerPermissionDialog(
                        nonNullContext, challengeStart, challengeEnd,
                        args.contentAssetId,
                        {
                            checkPermissions()
                            viewModel.resetChallenge()
                        },
                        {
                            if (findNavController().currentDestination?.id == R.id.pedometer) {
                                findNavController().popBackStack()
                            }
                        }
                    )
                }

                // java.time exists from API 26, and older devices use SimpleDateFormat instead.
                // Both parse the end in the English locale. When the current time is later than
                // the end, the ended banner is shown and the empty-list text changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val formatter: DateTimeFormatter =
                        DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
                    val isAfter = LocalDateTime.now().compareTo(
                        LocalDateTime.parse(
                            challengeEnd,
                            formatter
                        )
                    )
                    // compareTo returns a positive number only when now comes after the end time.
                    if (isAfter > 0) {
                        binding.warningView.warningText.text =
                            getString(R.string.step_challenge_warning_modal_challenge_ended)
                        binding.warningView.root.visibility = View.VISIBLE
                        binding.textEmpty.text = getString(R.string.step_challenge_no_challenge_completed)
                    }
                } else {
                    val formatter =
                        SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)

                    val currentDate = Date().time
                    val endDate = formatter.parse(challengeEnd).time

                    if (currentDate > endDate) {
                        binding.warningView.warningText.text =
                            getString(R.string.step_challenge_warning_modal_challenge_ended)
                        binding.warningView.root.visibility = View.VISIBLE
                        binding.textEmpty.text = getString(R.string.step_challenge_no_challenge_completed)
                    }
                }

                // A result of 1 shows the fixed one-day text. A result of 0 or less fills the
                // template with 0. Any other value fills it with the number and a trailing space,
                // so 5 becomes "5 ". The template is the part of
                // profile_step_challenge_joined_days between the first "(" and the last ")",
                // capitalized. A null result leaves the label as it is.
                DateUtils.daysUntil(challengeEnd, null)?.let {
                    if (it == 1) {
                        binding.challengeTimeLeft.text =
                            resources.getString(R.string.step_challenge_1_day_to_go)
                    } else if (it <= 0) {
                        binding.challengeTimeLeft.text = String.format(
                            FormatUtils.capitalizeWords(
                                getString(R.string.profile_step_challenge_joined_days).substringAfter("(")
                                    .substringBeforeLast(")"),
                                true
                            ).toString(),
                            0
                        )
                    } else {
                        binding.challengeTimeLeft.text = String.format(
                            FormatUtils.capitalizeWords(
                                getString(R.string.profile_step_challenge_joined_days).substringAfter("(")
                                    .substringBeforeLast(")"),
                                true
                            ).toString(),
                            "${DateUtils.daysUntil(challengeEnd, null)} "
                        )
                    }
                }
            } else {
                showError()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.state().observe(viewLifecycleOwner) {
            handleState(it)
        }

        viewModel.chosenPeriod().observe(viewLifecycleOwner) {
            updateChallengeDetails(it)
        }

        viewModel.challengeTitle().observe(viewLifecycleOwner) {
            populateTitle(it)
        }

        viewModel.currentSteps.observe(viewLifecycleOwner) {
            updateSteps(it)
        }

        viewModel.isReady().observe(viewLifecycleOwner) { ready ->
            updateChallengeProgress(ready)
        }
    }

    /**
     * When take() returns null, nothing is handled, so an emission that was already consumed does
     * not run twice.
     */
    private fun handleState(state: OneShot<out State>) {
        state.take()?.let { state ->
            when (state) {
                State.SHOW_ERROR -> showError()
                State.SUB_CHALLENGE_COMPLETED -> onSubChallengeCompleted()
                State.EXPIRED -> onChallengeExpired()
                State.EXIT_TO_HOME -> {
                    findNavController().navigate(R.id.nav_item_home)
                }
                State.SHOW_LEADERBOARD -> {
                    // The leaderboard route is opened only when the asset id is not null.
                    args.contentAssetId?.let { id ->
                        val action = HomeNavigationDirections.toLeaderboard(id)
                        findNavController().navigate(
                            action
                        )
                    }
                }
                // Turning on the options menu makes the fragment call onCreateOptionsMenu, which
                // adds pedometer_menu.
                State.LEADER_BOARD_AVAILABLE -> enableOptionsMenu()
            }
        }
    }

    private fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }

    /**
     * Only the result code decides what happens. RESULT_OK continues to subscribe(). Any other
     * result shows the access-denied dialog, whose callback resets, logs an opt-out and leaves
     * while this screen is the current destination.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        context?.let { context ->
            when (resultCode) {
                Activity.RESULT_OK -> {
                    subscribe()
                }
                else -> {
                    showPedometerAccessDeniedDialog(context) {
                        viewModel.resetChallenge()
                        Analytics.createInstance(context).logChallengeOptOut()
                        if (findNavController().currentDestination?.id == R.id.pedometer) {
                            findNavController().popBackStack()
                        }
                    }
                }
            }
        }
    }

    /** The answer to the join dialog's activity-permission request (888) goes on to the checks. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 888) checkPermissions()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pedometer_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item refreshes the view model before the default handling runs.
        viewModel.refresh()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call. Setting the binding's lifecycle owner to the fragment
        // lets layout expressions observe LiveData.
        if (rootView == null) {
            _binding = FragmentPedometerBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = this@PedometerFragment
            }
            rootView = binding.root
        }
        return rootView!!
    }

    companion object {
        /**
         * Request code for the Google Fit permission request, kept apart from the 888 used for
         * activity recognition.
         */
        private const val GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 898
    }
}
