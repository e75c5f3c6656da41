/*
 * Lets the user view and edit a profile's first name, last name, date of birth and gender, with a
 * footer button that saves them. On start the fragment asks the presenter to refresh, and the
 * presenter reports back through showDetails with a state that fills the fields, toggles loading
 * or shows a result dialog. The fields dateOfBirth (an ISO yyyy-MM-dd string), calendar and gender
 * hold the form state that the date picker, the toggles and saveDetails share. Validation combines
 * the two name fields' streams to enable the save button, then runs the under-18 check; its
 * subscription is kept under TAG until onDetach.
 */
package com.lanvetro.app.home.profile.details

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import app.common.DateUtils
import app.common.bindScrollElevation
import app.common.FormatUtils
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.home.profile.details.DetailsPresenter
import app.home.profile.details.DetailsView
import app.ui.base.BaseFragment
import app.aldabex.AldabexTracker
import app.common.withNonNullPair
import app.dialog.FloatingFooter
import app.dialog.SimpleDialog
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.coast.R
import app.error.DisposableManager
import com.lanvetro.mobile.service.retro.model.Gender
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.fragment_profile_details.*
import kotlinx.android.synthetic.main.fragment_profile_details.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DetailsFragment : BaseFragment(), DetailsView {

    companion object {
        /**
         * Key under which validation subscriptions are added in setupFormValidation and which
         * onDetach passes to remove.
         */
        val TAG: String = DetailsFragment::class.java.simpleName
    }

    /**
     * Built with this fragment as its view, so results come back through showDetails.
     */
    private val presenter: DetailsPresenter = DetailsPresenter(this)

    /**
     * Birth date used by checkUnderage; it is set only by the date picker or by a click that
     * parses the field, so after a load it stays null and the age check counts as not underage.
     */
    private var calendar: Calendar? = null
    /**
     * ISO yyyy-MM-dd birth date sent to the presenter on save, kept apart from the localized text
     * shown in the field.
     */
    private var dateOfBirth: String? = null
    /**
     * Numeric gender code; showDetails checks the male toggle for 1 and the female toggle for 2.
     */
    private var gender: Int = 1

    /**
     * Save button whose enabled state is written by setupFormValidation and then narrowed by
     * checkUnderage.
     */
    private lateinit var buttonFooter: FloatingFooter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.setScreen(ScreenValue.PROFILE_DETAILS)
        AldabexTracker.trackNavigation(
            NavigationType.ACCOUNT,
            javaClass.simpleName
        )
        val view = inflater.inflate(R.layout.fragment_profile_details, container, false)

        context?.let {
            buttonFooter = FloatingFooter(it)
        }

        buttonFooter.setOnActionClicked(
            View.OnClickListener {
                saveDetails()
            }
        )
        buttonFooter.setButtonText(context?.getString(R.string.Save_changes))
        // Clears whatever the layout placed in the footer container, so only this footer is shown.
        view.footer.removeAllViews()
        view.footer.addView(buttonFooter)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.logTag()
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the name-validation callbacks registered under TAG once the fragment leaves its
        // activity.
        DisposableManager.getInstance().remove(TAG)
    }

    override fun onStart() {
        super.onStart()
        // Listeners are set here, so each start registers them again and triggers a fresh refresh.
        dob_edit_text.setOnClickListener {
            val setDateCalendar = Calendar.getInstance()
            // Turns the shown localized date back into ISO to seed the picker; if that yields an
            // empty string the field is cleared and the picker opens on today.
            if (!dob_edit_text.text.isNullOrEmpty()) {
                val dateIso =
                    DateUtils.convertToIsoDate(requireContext(), dob_edit_text.text.toString())
                if (dateIso != "") {
                    // For "1990-07-15" this sets 1990, month index 6 and day 15.
                    setDateCalendar.set(Calendar.YEAR, dateIso.substringBefore("-").toInt())
                    setDateCalendar.set(Calendar.MONTH, dateIso.substringAfter("-").substringBefore("-").toInt() - 1)
                    setDateCalendar.set(Calendar.DAY_OF_MONTH, dateIso.substringAfterLast("-").toInt())
                    calendar = setDateCalendar
                } else {
                    dob_edit_text.text?.clear()
                }
            }
            // The callback writes into the same calendar that seeded the picker, shows the
            // localized text, stores the ISO string and runs validation again.
            val picker = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                setDateCalendar.set(Calendar.YEAR, year)
                setDateCalendar.set(Calendar.MONTH, monthOfYear)
                setDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // Locale.ENGLISH keeps the digits ASCII; 15 July 1990 (month index 6) formats as
                // "1990-07-15".
                val ourFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                dob_edit_text.setText(
                    DateUtils.formatCalendarDate(
                        setDateCalendar,
                        requireContext()
                    )
                )
                dateOfBirth = ourFormat.format(setDateCalendar.time)
                calendar = setDateCalendar
                setupFormValidation()
            }, setDateCalendar.get(Calendar.YEAR),
                setDateCalendar.get(Calendar.MONTH),
                setDateCalendar.get(Calendar.DATE)
            )
            picker.setTitle(R.string.account_creation_set_dateofbirth)

            // The latest date that can be picked is today minus 16 years, while checkUnderage
            // tests for 18, so ages 16 and 17 can be picked but then show the warning and disable
            // saving.
            val max16Years = Calendar.getInstance()
            max16Years.add(Calendar.YEAR, -16)
            picker.datePicker.maxDate = max16Years.timeInMillis

            picker.show()
        }

        // Any other checked id leaves gender unchanged.
        toggleGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.toggle_male -> gender = Gender.MALE.value
                R.id.toggle_female -> gender = Gender.FEMALE.value
            }
        }

        applyNameFilters()

        context?.let {
            presenter.refreshDetails(it)
        }

        // IME "next" on the last name opens the date picker; returning false lets the default
        // action still run.
        details_last_name_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                dob_edit_text.performClick()
            }
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resetFieldErrors()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        (activity as? HomeActivity)?.setToolbar(view.toolbar)

        view.scroll_view.bindScrollElevation(view.app_bar)
    }

    override fun showDetails(renderModel: DetailsRenderModel) {
        // A null state returns without changing anything.
        when (renderModel.state ?: return) {
            DetailsRenderModel.State.customerLoaded -> {
                details_first_name_edit.setText(renderModel.customer.first_name)
                details_last_name_edit.setText(renderModel.customer.last_name)
                // The birthday is expected as yyyy-MM-dd and is shown in the localized format from
                // DateUtils.
                dateOfBirth = renderModel.customer.birthday
                dateOfBirth?.let { dob ->
                    val dateToSetInView = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dob)
                    dateToSetInView?.let {
                        val dobCalendar = Calendar.getInstance()
                        dobCalendar.time = dateToSetInView
                        dob_edit_text.setText(DateUtils.formatCalendarDate(dobCalendar, requireContext()))
                    }
                }

                gender = renderModel.customer.gender
                // Codes other than 1 and 2 leave both toggles as they are.
                when (gender) {
                    1 -> toggle_male.isChecked = true
                    2 -> toggle_female.isChecked = true
                }

                // Validation is wired only after the fields hold the loaded values.
                setupFormValidation()
            }
            DetailsRenderModel.State.loadingStart -> showLoading()
            DetailsRenderModel.State.loadingEnd -> hideLoading()
            DetailsRenderModel.State.error -> view?.let {
                Snackbar.make(it, renderModel.errorMessage, BaseTransientBottomBar.LENGTH_SHORT).show()
            }
            DetailsRenderModel.State.customerSaved -> {
                context?.let {
                    SimpleDialog(it).setMessage(getString(R.string.profile_details_saved))
                        .setTitle(R.string.generic_dialog_title_done)
                        .setPositiveButton(R.string.generic_dialog_btn_ok, { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            // After a save, confirming the dialog leaves this screen.
                            activity?.onBackPressed()
                        }).show()
                }
            }
            DetailsRenderModel.State.customerSaveError -> {
                activity?.let {
                    SimpleDialog(it).setMessage(getString(R.string.profile_details_save_error))
                        .setTitle(R.string.generic_dialog_title_error)
                        .show()
                }
            }
        }
    }

    private fun resetFieldErrors() {
        details_first_name_edit.alignTextViewStart()
        details_last_name_edit.alignTextViewStart()
        dob_edit_text.alignTextViewStart()
    }

    private fun showLoading() {
        box_loading.showLoading()
    }

    private fun hideLoading() {
        box_loading.hide()
    }

    private fun applyNameFilters() {
        // Assigning a new array replaces any filters the fields already had, such as ones from the
        // layout.
        val letterFilter: InputFilter = FormatUtils.getLetterOnlyFilter()

        details_first_name_edit.filters = arrayOf(letterFilter)
        details_last_name_edit.filters = arrayOf(letterFilter)
    }

    private fun saveDetails() {
        val firstName = details_first_name_edit.text.toString()
        val lastName = details_last_name_edit.text.toString()

        // Passes the stored ISO date and the current gender code, not the text shown in the date
        // field.
        withNonNullPair(context, dateOfBirth) {
                context, dateOfBirth ->
            presenter.saveDetails(context, firstName, lastName, dateOfBirth, gender)
        }

        // Hides the keyboard after the save call, whatever its outcome.
        activity?.let {
            ViewHelpers.hideKeyboard(it, it.findViewById(android.R.id.content))
        }
    }

    private fun checkUnderage() {
        // An empty date clears the warning and leaves the button as it is.
        if (dob_edit_text.text.isNullOrEmpty()) {
            required_field_error.text = null
            required_field_error.isVisible = false
            return
        }

        // Null when no calendar is set; for example, a date 17 years ago gives true.
        val isUnderage = calendar?.let {
            DateUtils.isYoungerThanYears(it, 18)
        }

        // This can only turn the button off; with both names valid (true) and an underage date
        // (true) it becomes false.
        buttonFooter.isEnabled = buttonFooter.isEnabled && isUnderage != true

        if (isUnderage == true) {
            required_field_error.text = getString(R.string.Underage_warning_details_profile)
            required_field_error.isVisible = true
        } else {
            required_field_error.text = null
            required_field_error.isVisible = false
        }
    }

    private fun setupFormValidation() {
        details_first_name_edit.mandatory = true
        details_first_name_edit.mandatoryErrorStringId = R.string.Please_enter_a_first_valid_name

        details_last_name_edit.mandatory = true
        details_last_name_edit.mandatoryErrorStringId = R.string.Please_enter_a_valid_last_name

        // Check all validations
        val allCheckDisposable: Disposable = Observable.combineLatest(
            details_first_name_edit.observableToCombineForForm,
            details_last_name_edit.observableToCombineForForm,
            BiFunction<Boolean, Boolean, Unit> { firstNameValid, lastNameValid ->
                buttonFooter.post {
                    // Name validity is written first so that checkUnderage, which ANDs with the
                    // current value, sees a fresh result.
                    buttonFooter.isEnabled = firstNameValid && lastNameValid
                    checkUnderage()
                }
            }
        ).subscribe()
        // Each call adds another subscription under the same TAG, and every save-state or date
        // change can call this again.
        DisposableManager.getInstance().add(allCheckDisposable, TAG)
    }
}
