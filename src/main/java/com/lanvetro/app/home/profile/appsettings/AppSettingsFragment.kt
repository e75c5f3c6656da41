/*
 * Builds the app settings screen from a data-bound layout and a view model scoped to this
 * fragment. The view model's state LiveData is handled as one-shot events: onChanged clears each
 * value and turns it into a logout, a location dialog, a store-change confirmation or a full
 * rebind. Other observers push the stored locale index into the store spinner and the currency
 * drawable into its icon. Dialog buttons call back into the view model.
 */
package com.lanvetro.app.home.profile.appsettings

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.RepositoryModule
import app.common.BooleanCallback2
import app.common.SessionManager
import app.common.alignSpinnerStart
import app.ui.base.BaseFragment
import app.common.bindScrollElevation
import app.aldabex.AldabexTracker
import app.databinding.AppSettingsBinding
import app.dialog.SimpleDialog
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.utils.showLocationDeniedDialog
import com.lanvetro.coast.R
import com.forter.mobile.fortersdk.models.NavigationType

class AppSettingsFragment : BaseFragment(), Observer<AppSettingsViewModel.State>, BooleanCallback2 {

    private lateinit var viewModel: AppSettingsViewModel
    private lateinit var binding: AppSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AldabexTracker.trackNavigation(NavigationType.ACCOUNT, this.javaClass.simpleName)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_app_settings, container, false)
        val repo = RepositoryModule.provideSettingsStore(binding.root.context)
        // The settings store is passed as the factory, so the view model is keyed to this fragment
        // and outlives its view, which is why state events are cleared after handling.
        viewModel = ViewModelProvider(this, repo).get(AppSettingsViewModel::class.java)

        binding.setViewModel(viewModel)
        // Observers use the view lifecycle, so they are dropped with each destroyed view and added
        // again for each new one.
        viewModel.state.observe(viewLifecycleOwner, this)

        viewModel.localePosition.observe(viewLifecycleOwner, Observer {
            setStoreSpinnerSelection(it)
        })

        // Taps on the icon and on the info view are forwarded to the matching spinners, so both
        // open the dropdowns.
        binding.securityLoginToggle.setOnClickListener { binding.appSettingsCountry.performClick() }
        binding.root.findViewById<View>(R.id.info_icon).setOnClickListener { binding.titleSpinner.performClick() }

        // Hides the spinner arrow when only one currency is available
        if (viewModel.currencies.size == 1) {
            binding.appSettingsCountry.setBackgroundResource(0) // Removes arrow
        }

        viewModel.currencyIconRes.observe(viewLifecycleOwner, Observer { iconRes ->
            binding.securityLoginToggle.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconRes))
        })

        binding.appSettingsTitle3.alignSpinnerStart()
        binding.titleSpinner.alignSpinnerStart()

        var aldabexTxt = getString(R.string.App_permision_explanation_app_settings)
        val str = SpannableStringBuilder(aldabexTxt)
        // Bolds characters 0 to 15 of the explanation, so the string resource must be at least 15
        // characters long or setSpan throws.
        str.setSpan(StyleSpan(Typeface.BOLD), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.appSettingsDescription.text = str

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The switch is read fresh on every resume instead of through binding, so it shows the
        // repo's current value when the user returns.
        binding.notifSms.isChecked = viewModel.isPushNotificationsEnabled()

        if (viewModel.currencies.size == 1) {
            binding.appSettingsCountry.isEnabled = false
            binding.securityLoginToggle.isClickable = false
            // The spinner is disabled, and after 50 ms its selected child is recolored with
            // R.color.text once it has been laid out. The context check skips this if the fragment
            // was detached in the meantime, and the type check skips a missing child or one that
            // is not a TextView.
            binding.appSettingsCountry.postDelayed({
                context?.run {
                    val child = binding.appSettingsCountry.getChildAt(0)
                    if (child is TextView) {
                        child.setTextColor(ContextCompat.getColor(requireContext(), R.color.text))
                    }
                }
            }, 50)
        } else {
            binding.appSettingsCountry.isEnabled = true
            binding.securityLoginToggle.isClickable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.run {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            setToolbar(toolbar)
        }
        Analytics.sendScreenName(ScreenValue.APP_SETTINGS.screenName)

        binding.scrollView.bindScrollElevation(binding.header.appBar)
    }

    override fun onChanged(state: AppSettingsViewModel.State?) {
        state?.run {
            // Cleared once handled, so a new view observing the kept view model does not act again.
            viewModel.state.value = null
            // Here `this` is the captured state, so the when still branches on it after the
            // LiveData was nulled. The null dispatch itself is ignored by the state?.run guard.
            when (this) {
                AppSettingsViewModel.State.USER_LOGGED_OUT -> logOut()
                AppSettingsViewModel.State.AWAITING_LOCATION_PERMISSIONS -> requestLocationPermissions()
                AppSettingsViewModel.State.LOCALE_UPDATED -> showStoreChangeDialog()
                // Plain fields such as pushEnabled are not observable, so the whole binding is
                // invalidated and executed at once to show their new values.
                AppSettingsViewModel.State.BINDING_DATA_UPDATED -> {
                    binding.invalidateAll()
                    binding.executePendingBindings()
                }
                else -> {

                }
            }
        }
    }

    private fun setStoreSpinnerSelection(position: Int) {
        binding.appSettingsTitle3.setSelection(position)
    }

    private fun showStoreChangeDialog() {
        val message = if (SessionManager.getInstance().isLoggedIn(context)) {
            R.string.change_store_warning
        } else {
            R.string.Areyou_sure_you_want_to_continue_and_sign_up_for_the_new_store
        }

        SimpleDialog(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.prompt_yes) { dialog, _ ->
                    viewModel.selectStore(binding.appSettingsTitle3.selectedItemId)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.prompt_no) { dialog, _ ->
                    viewModel.loadLocalePosition()
                    dialog.dismiss()
                }
                .show()
    }

    private fun requestLocationPermissions() {
        showLocationDeniedDialog(requireActivity(), this)
    }

    /**
     * The callback value is inverted: false requests location enabled and checks notifEmail, and
     * true does the opposite.
     */
    override fun onChanged(state: Boolean) {
        viewModel.requestLocationEnabled(!state)
        binding.notifEmail.isChecked = !state
    }

    private fun logOut() {
        // Skipped when detached; otherwise the session is cleared and the hosting activity is
        // closed.
        activity?.run {
            SessionManager.getInstance().logout(this)
            finish()
        }
    }
}
