/*
 * Runs the change-password screen with three fields: the current password, the new password and a
 * confirmation. Each field is checked when it loses focus, by subscribing to Rx streams built from
 * the StartupViewModel or from RxTextView, and the Save button checks all three again before
 * calling viewModel.updatePassword. The request's outcome comes back through stateLiveData into
 * handleState, which either clears the form and pops the back stack or re-enables the button. The
 * viewModel must exist before onViewCreated runs. The three Disposable fields keep each field's
 * latest subscription, so leaving a field again replaces the old stream instead of adding a second
 * one.
 */
package com.lanvetro.app.home.profile.password

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.error.ErrorDisplay
import app.error.RetryActionError
import app.core.AppPrefs
import app.core.RepositoryModule
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.ui.base.BaseFragment
import app.common.bindScrollElevation
import app.aldabex.AldabexTracker
import app.dialog.FloatingFooter
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.app.utils.setUnderlineColor
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import timber.log.Timber

class PasswordFragment : BaseFragment() {

    /**
     * Assigned in onCreate, which runs before onViewCreated, and every listener and observer set
     * up there reads it.
     */
    private lateinit var viewModel: StartupViewModel
    /**
     * Created again for each view in onViewCreated. submitPasswordChange disables it while a
     * request is pending, and handleState enables it again.
     */
    private lateinit var buttonFooter: FloatingFooter
    /**
     * Each of these three holds the subscription made on the latest focus loss of its field. The
     * old one is disposed before the new one is stored, so only one stream at a time writes errors
     * into that field's layout.
     */
    private var currentPassDisposable: Disposable? = null
    private var newPassDisposable: Disposable? = null
    private var confirmPassDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tracking runs in onCreate, so it happens once per fragment instance, not on each view
        // recreation.
        Analytics.trackScreen(ScreenValue.CHANGE_PASSWORD)
        AldabexTracker.trackNavigation(NavigationType.ACCOUNT, this.javaClass.simpleName)

        // Fails fast with a plain Exception when no context is attached, before requireContext
        // would throw its own error.
        if (context == null) {
            throw Exception("Invalid Context")
        }

        val context = requireContext()
        // The provider is keyed to this fragment, so the ViewModel lives as long as the fragment
        // and is not shared with the host activity. The object from RepositoryModule serves as its
        // factory.
        viewModel =
            ViewModelProvider(
                this,
                RepositoryModule.provideStartupViewModel(context)
            ).get(StartupViewModel::class.java)

        // Panning the window, instead of resizing it, keeps the focused field visible above the
        // keyboard while the footer stays in place.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.setToolbar(view.findViewById(R.id.toolbar))

        buttonFooter = FloatingFooter(requireContext())
        // Every Save tap goes through submitPasswordChange, which runs all the checks before any
        // request is made.
        buttonFooter.setOnActionClicked {
            submitPasswordChange()
        }

        buttonFooter.setButtonText(getString(R.string.Save_changes))

        // The 6 here is the same minimum length that submitPasswordChange enforces on the new
        // password.
        requireView().findViewById<TextInputLayout>(R.id.current_password_input_layout).helperText =
            String.format(getString(R.string.at_lease_x_characters_long), 6.toString())

        requireView().findViewById<TextInputLayout>(R.id.new_password_input_layout).helperText =
            String.format(getString(R.string.at_lease_x_characters_long), 6.toString())

        requireView().findViewById<TextInputLayout>(R.id.new_password_verify_input_layout).helperText =
            String.format(getString(R.string.at_lease_x_characters_long), 6.toString())

        // Clearing the shell first ensures it holds only this footer when the view is inflated
        // again.
        requireView().findViewById<FrameLayout>(R.id.layout_footer_shell).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.layout_footer_shell).addView(buttonFooter)

        val currentPassInputField = requireView().findViewById<TextInputEditText>(R.id.current_password_input_edit_text)
        // Built once per view but subscribed only when the field loses focus. That way no error
        // appears before the user has left the field.
        val currentPassObserve = viewModel.observeRequiredField(
            currentPassInputField,
            viewModel.passwordError
        )

        requireView().findViewById<EditText>(R.id.current_password_input_edit_text)
            ?.setOnFocusChangeListener { _, hasFocus: Boolean ->
                // Display Error
                if (!hasFocus && isViewReady() &&
                    this.view?.findViewById<TextInputLayout>(R.id.current_password_input_layout) != null
                ) {
                    // Disposes the previous blur subscription before subscribing again, so
                    // repeated focus changes leave one live stream.
                    currentPassDisposable?.dispose()
                    addDisposable(
                        currentPassObserve.subscribe { isValid: Boolean ->
                            val errorLayout: TextInputLayout? =
                                this.view?.findViewById(R.id.current_password_input_layout)
                            errorLayout?.let {
                                showFieldError(
                                    it,
                                    when (isValid) {
                                        true -> null
                                        false -> getString(R.string.field_is_required)
                                    }
                                )
                            }
                        }.also { currentPassDisposable = it }
                    )
                }
            }

        val newPassField = requireView().findViewById<TextInputEditText>(R.id.new_password_input_edit_text)
        // Emits a Pair for the new password against the current one. This listener branches only
        // on pair.first.
        val newPassWatch =
            viewModel.passwordPairObservable(
                newPassField, requireView().findViewById<TextInputEditText>(R.id.current_password_input_edit_text)
            )
        requireView().findViewById<TextInputEditText>(R.id.new_password_input_edit_text)
            .setOnFocusChangeListener { _, hasFocus: Boolean ->
                if (!hasFocus) {
                    // Display Error
                    val disposable =
                        newPassWatch
                            .doOnError {
                                // On a stream error, the throwable is logged and its message is
                                // shown in an alert dialog.
                                Timber.e(it)
                                ErrorDisplay.showAlertDialog(context, title = null, message = it.localizedMessage, keepMessage = true)
                            }
                            .subscribe { pair: Pair<Boolean, Boolean> ->
                                if (viewModel.stateLiveData.value == StartupState.PASSWORD_UPDATE_SUCCESS) return@subscribe

                                val errorLayout: TextInputLayout? =
                                    this.view?.findViewById(R.id.new_password_input_layout)
                                val isBlank =
                                    errorLayout?.error?.isBlank()

                                // When pair.first is true, the error is cleared and the
                                // minimum-length hint goes back to being helper text.
                                if (pair.first) {
                                    errorLayout?.run {
                                        showFieldError(this, null)
                                        errorLayout.helperText =
                                            String.format(
                                                getString(R.string.at_lease_x_characters_long),
                                                6.toString()
                                            )
                                    }
                                } else {
                                    // When pair.first is false, the raw texts decide the message.
                                    // For example, current "abc123" and new "abc123" give
                                    // error_password_already_in_use, while current "xyz" and new
                                    // "abc" show the 6-character rule as the error.
                                    val newPass =
                                        this.view?.findViewById<AppCompatEditText>(R.id.new_password_input_edit_text)?.text.toString()
                                    val currentPass =
                                        this.view?.findViewById<AppCompatEditText>(R.id.current_password_input_edit_text)?.text.toString()

                                    when (newPass == currentPass) {
                                        true -> showFieldError(
                                            requireView().findViewById(R.id.new_password_input_layout),
                                            getString(R.string.error_password_already_in_use)
                                        )
                                        false -> showFieldError(
                                            requireView().findViewById(R.id.new_password_input_layout),
                                            String.format(
                                                getString(R.string.at_lease_x_characters_long),
                                                6.toString()
                                            )
                                        )
                                    }
                                }
                            }

                    // The previous subscription is dropped before the new one is stored and
                    // registered.
                    newPassDisposable?.dispose()
                    newPassDisposable = disposable
                    addDisposable(disposable)
                }
            }

        // Both event streams are created once per view and subscribed again on each blur.
        // RxTextView emits the field's current text when subscribed, so combineLatest produces a
        // value at once.
        val newPassEvents =
            RxTextView.textChangeEvents(requireView().findViewById<TextInputEditText>(R.id.new_password_input_edit_text))
        val confirmPassEvents =
            RxTextView.textChangeEvents(requireView().findViewById<TextInputEditText>(R.id.new_password_verify_edit_text))
        requireView().findViewById<TextInputEditText>(R.id.new_password_verify_edit_text)
            .setOnFocusChangeListener { _, hasFocus: Boolean ->
                if (!hasFocus) {
                    // Display Error
                    val combined =
                        Observable.combineLatest(
                            newPassEvents,
                            confirmPassEvents,
                            BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Pair<Boolean, Boolean>> { newPassEvent, confirmPassEvent ->
                                // Entries that are empty or valid and match each other
                                val currentValid =
                                    when {
                                        // count() is the number of characters inserted by that
                                        // change event, not the text length. After a deletion, or
                                        // for the first emission when subscribing, it is 0, so the
                                        // validatePassword check is skipped and only text equality
                                        // decides. For example, new "abcdef" with an empty confirm
                                        // gives false.
                                        newPassEvent.count() != 0 &&
                                                viewModel.validatePassword(newPassEvent.text(), null)
                                                        == false -> false
                                        // The same rule as above, applied to the confirmation
                                        // event: if it inserted characters and its text fails
                                        // validatePassword, the pair is marked as not matching.
                                        confirmPassEvent.count() != 0 &&
                                                viewModel.validatePassword(confirmPassEvent.text(), null)
                                                        == false -> false
                                        else -> {
                                            // Once neither side has been rejected, the result
                                            // comes down to exact string equality. Both empty
                                            // counts as matching, so no error is shown.
                                            newPassEvent.text().toString() ==
                                                    confirmPassEvent.text().toString()
                                        }
                                    }

                                // Both entries valid and matching each other
                                val newValid =
                                    viewModel.validatePassword(newPassEvent.text(), null) &&
                                            viewModel.validatePassword(confirmPassEvent.text(), null) &&
                                            newPassEvent.text().toString() ==
                                            confirmPassEvent.text().toString()

                                // The first value drives the error shown below. The second
                                // requires both entries to pass validatePassword and to be equal.
                                currentValid to newValid
                            }
                        )

                    // Replaces any earlier confirmation subscription before subscribing again.
                    confirmPassDisposable?.dispose()
                    addDisposable(
                        combined.subscribe {
                            // The mismatch message appears on the confirmation layout. A matching
                            // pair clears it.
                            showFieldError(
                                requireView().findViewById(R.id.new_password_verify_input_layout),
                                when (it.first) {
                                    false -> getString(R.string.Thenew_passwords_must_match)
                                    true -> null
                                }
                            )
                        }.also { confirmPassDisposable = it }
                    )
                }
            }

        requireView().findViewById<AppCompatImageButton>(R.id.button_visible_current_pass)
            .setOnClickListener {
                // The cursor position is saved before the transformation method is swapped and
                // restored afterwards, so the cursor stays where the user left it.
                val pos = requireView().findViewById<EditText>(R.id.current_password_input_edit_text).selectionStart
                // isSelected true means the text is currently shown plain, and a tap masks it
                // again.
                when (it.isSelected) {
                    true -> {
                        requireView().findViewById<EditText>(R.id.current_password_input_edit_text).transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    false -> {
                        requireView().findViewById<EditText>(R.id.current_password_input_edit_text).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    }
                }
                // The button's selected state is flipped after the swap, so it stays in step with
                // whether the text is visible.
                it.isSelected = !it.isSelected

                requireView().findViewById<TextInputEditText>(R.id.current_password_input_edit_text).setSelection(pos)
            }

        requireView().findViewById<AppCompatImageButton>(R.id.button_visible_new_pass)
            .setOnClickListener {
                // Works the same way as the current-password toggle, applied to the new-password
                // field.
                val pos = requireView().findViewById<EditText>(R.id.new_password_input_edit_text).selectionStart
                when (it.isSelected) {
                    true -> {
                        requireView().findViewById<EditText>(R.id.new_password_input_edit_text).transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    false -> {
                        requireView().findViewById<EditText>(R.id.new_password_input_edit_text).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    }
                }
                it.isSelected = !it.isSelected

                requireView().findViewById<TextInputEditText>(R.id.new_password_input_edit_text).setSelection(pos)
            }

        requireView().findViewById<AppCompatImageButton>(R.id.button_visible_confirm_pass)
            .setOnClickListener {
                // Works the same way as the current-password toggle, applied to the confirmation
                // field.
                val pos = requireView().findViewById<EditText>(R.id.new_password_verify_edit_text).selectionStart
                when (it.isSelected) {
                    true -> {
                        requireView().findViewById<EditText>(R.id.new_password_verify_edit_text).transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    false -> {
                        requireView().findViewById<EditText>(R.id.new_password_verify_edit_text).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    }
                }
                it.isSelected = !it.isSelected

                requireView().findViewById<TextInputEditText>(R.id.new_password_verify_edit_text).setSelection(pos)
            }

        resetInputs()
        // Observing with viewLifecycleOwner ties the observer to this view's lifetime. A recreated
        // view attaches a new one.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer<StartupState> {
            handleState(it)
        })

        // Error events from the viewModel are shown as an alert dialog through showError.
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer<RetryActionError> {
            showError(it)
        })

        // The scroll view is bound to app_bar through bindScrollElevation.
        requireView().findViewById<NestedScrollView>(R.id.scroll_view)
            .bindScrollElevation(view.findViewById(R.id.app_bar))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Validates all three fields locally, and only if every check passes does it show the loading
     * state and send the update. The footer is disabled at the start so repeated taps cannot send
     * a second request. On a failed check it is enabled again right away; otherwise handleState
     * enables it once a result arrives.
     */
    private fun submitPasswordChange() {
        if (activity == null) {
            return
        }

        if (context == null) {
            return
        }

        val activity = activity ?: return
        ViewHelpers.hideKeyboard(activity, requireActivity().findViewById(android.R.id.content))

        buttonFooter.isEnabled = false

        var allFilled = true
        // The !! throws if AppPrefs holds no customer id, so this screen assumes a signed-in
        // customer.
        val customerId = AppPrefs.fromContext(requireContext()).customerId!!
        val currentPass =
            requireView().findViewById<AppCompatEditText>(R.id.current_password_input_edit_text).text.toString()
        val newPass = requireView().findViewById<AppCompatEditText>(R.id.new_password_input_edit_text).text.toString()
        val confNewPass =
            requireView().findViewById<AppCompatEditText>(R.id.new_password_verify_edit_text).text.toString()

        // The new-password error is cleared first so that the "error == null" guards below let
        // only the first failing check set a message. For example, an empty new password gets
        // field_is_required, and the length check that follows leaves that message in place.
        showFieldError(requireView().findViewById(R.id.new_password_input_layout), null)

        // An empty current password always shows field_is_required, with no guard on any existing
        // error.
        if (currentPass.isEmpty()) {
            allFilled = false
            showFieldError(
                requireView().findViewById(R.id.current_password_input_layout),
                getString(R.string.field_is_required)
            )
        }

        if (newPass.isEmpty()) {
            allFilled = false

            if (
                requireView().findViewById<TextInputLayout>(R.id.new_password_input_layout).error == null
            ) {
                showFieldError(
                    requireView().findViewById(R.id.new_password_input_layout),
                    getString(R.string.field_is_required)
                )
            }
        }

        // The length is counted in characters. For example, "abc12" (5) fails and "abc123" (6)
        // passes this check.
        if (newPass.length < 6) {
            allFilled = false

            if (
                requireView().findViewById<TextInputLayout>(R.id.new_password_input_layout).error == null
            ) {
                showFieldError(
                    requireView().findViewById(R.id.new_password_input_layout),
                    getString(R.string.at_lease_x_characters_long, 6.toString())
                )
            }
        }

        // The mismatch message goes on the confirmation layout, but only when the new-password
        // layout has no error yet.
        if (newPass != confNewPass) {
            allFilled = false

            if (
                requireView().findViewById<TextInputLayout>(R.id.new_password_input_layout).error == null
            ) {
                showFieldError(
                    requireView().findViewById(R.id.new_password_verify_input_layout),
                    getString(R.string.Thenew_passwords_must_match)
                )
            }
        }

        // Reusing the current password is rejected. For example, "abc123" in both fields gives
        // error_password_already_in_use.
        if (newPass == currentPass) {
            allFilled = false

            if (
                requireView().findViewById<TextInputLayout>(R.id.new_password_input_layout).error == null
            ) {
                showFieldError(
                    requireView().findViewById(R.id.new_password_input_layout),
                    getString(R.string.error_password_already_in_use)
                )
            }
        }

        // Any failed check re-enables Save and returns without contacting the server.
        if (!allFilled) {
            buttonFooter.isEnabled = true
            return
        }

        // The loading overlay stays up until handleState hides it on either success or failure.
        showZeroState()

        viewModel.updatePassword(customerId, currentPass, newPass)
    }

    private fun resetInputs() {
        requireView().findViewById<TextInputEditText>(R.id.current_password_input_edit_text)
            .alignTextViewStart()
        requireView().findViewById<TextInputEditText>(R.id.new_password_input_edit_text)
            .alignTextViewStart()
        requireView().findViewById<TextInputEditText>(R.id.new_password_verify_edit_text)
            .alignTextViewStart()
    }

    /**
     * A null state is ignored. Only the two password-update states change the UI, and every other
     * state falls through to Unit.
     */
    private fun handleState(viewState: StartupState?) {
        viewState?.run {
            when (viewState) {
                StartupState.PASSWORD_UPDATE_SUCCESS -> {
                    hideZeroState()

                    // The three fields are cleared before leaving the screen. The new-password
                    // stream ignores these changes because the state is already
                    // PASSWORD_UPDATE_SUCCESS.
                    requireView().findViewById<TextInputEditText>(R.id.current_password_input_edit_text).setText("")
                    requireView().findViewById<TextInputEditText>(R.id.new_password_input_edit_text).setText("")
                    requireView().findViewById<TextInputEditText>(R.id.new_password_verify_edit_text).setText("")

                    buttonFooter.isEnabled = true
                    findNavController().popBackStack()
                }
                // On failure the form keeps its text so the user can correct it. The error dialog
                // arrives separately through errorEvent.
                StartupState.PASSWORD_UPDATE_FAIL -> {
                    buttonFooter.isEnabled = true
                    hideZeroState()
                }
                else -> Unit
            }
        }
    }

    /**
     * A LanvetroException shows its own message without a title. A null error or any other throwable
     * gets the generic dialog asking to verify the current password.
     */
    private fun showError(error: RetryActionError?) {
        // A null error makes the is-check false, so the cast in the true branch only ever runs on
        // a LanvetroException.
        when (error?.throwable is LanvetroException) {
            true -> ErrorDisplay.showAlertDialog(
                context = context,
                title = null,
                message = (error?.throwable as LanvetroException).getDisplayMessage(),
                keepMessage = true
            )
            else -> ErrorDisplay.showAlertDialog(
                context = context,
                title = getString(R.string.Uhoh),
                message = getString(R.string.Pleaseverify_your_current_password_is_correct),
                keepMessage = true
            )
        }
    }

    /**
     * Every validation path sets errors through this method, so the underline colour and the
     * message always change together. A null error picks the valid stroke and clears the message;
     * any text picks the error stroke and shows it.
     */
    private fun showFieldError(layout: TextInputLayout, error: String?) {
        layout.setUnderlineColor(
            when (error) {
                null -> R.color.selector_validation_edit_text_stroke_valid
                else -> R.color.selector_validation_edit_text_stroke_error
            }
        )
        layout.error = error
    }

    private fun showZeroState() {
        // Shows the loading state of zero_state_shell while the update request is pending.
        requireView().findViewById<ZeroStateView>(R.id.zero_state_shell).showLoading()
    }

    private fun hideZeroState() {
        requireView().findViewById<ZeroStateView>(R.id.zero_state_shell).hide()
    }
}
