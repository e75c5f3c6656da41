/*
 * Runs a scrollable Android form for a delivery address: first and last name, a country picker,
 * address fields that change with the country, a type-ahead address search, and, in MENA stores, a
 * phone entry split into country code, carrier prefix and national number. On construction it
 * inflates its layout and loads the delivery countries and the per-country field layouts in
 * parallel. When both loads succeed, it builds the country's fields and replays any address queued
 * by populateChosenAddress. Hosts read the result through buildCustomerAddress and check validity
 * with isFormValid or findFirstInvalidField. Changes are reported through the callback properties,
 * and subscriptions are held in DisposableManager under loadTag and TAG_MAGIC_ADDRESS.
 */
package com.lanvetro.app.home.profile.addressbook.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.view_address_input.view.*
import kotlinx.android.synthetic.main.view_address_input_field.view.*
import kotlinx.android.synthetic.main.view_mena_phone_number.view.*
import org.jetbrains.anko.sdk27.coroutines.onFocusChange
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.common.ActivityUtils
import app.common.FormatUtils
import app.common.PhoneNumberStore
import app.common.PopupMenuHelper
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.checkout.address.suggest.MagicAddressAdapter
import app.error.DisposableManager
import app.error.ErrorDisplay
import java.util.concurrent.TimeUnit

class AddressInputForm @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    var shouldSaveButtonChange: (() -> Unit)? = null
        set(value) {
            field = value
            // Calling the listener as soon as it is assigned lets the host sync its save button
            // with the current state without waiting for a rebuild.
            notifyShouldSaveChanged()
        }
    var onCountryChanged: (() -> Unit)? = null
    /**
     * Holds the fill action set by populateChosenAddress. The load success handler invokes it, so
     * an address passed in before the data arrives is applied after the fields exist. It stays
     * set, so every later successful load replays it.
     */
    private var onAddressChosen: (() -> Unit)? = null
    var onStateChanged: (() -> Unit)? = null
    var onStartMapActivity: (() -> Unit)? = null
    /**
     * Receives the result of isFormValid() after a field loses focus or a suggested address is
     * applied.
     */
    var onAddressChanged: ((Boolean) -> Unit)? = null
    /**
     * Stays null until countries are loaded; configureCountrySpinnerIfNeeded then defaults it to
     * the first country.
     */
    private var selectedCountry: Country? = null
    /**
     * Written into address_id by buildCustomerAddress, as an empty string when no address has been
     * populated.
     */
    private var selectedAddressId: String? = null
    /**
     * Rebuilt by rebuildAddressFields as the two name fields followed by the edit text of each
     * dynamic field, in container order; isFormValid walks this list.
     */
    private var validatedFields = ArrayList<TextView>()
    private var countries = listOf<Country>()
    /**
     * Matched against selectedCountry by countryCodes, with the entry listing "default" as the
     * fallback.
     */
    private var countryFieldInfos = listOf<CountryFieldInfo>()
    // Each form's load has its own tag, so another screen's onDestroyView does not cancel it.
    private val loadTag = "${javaClass.name}@${System.identityHashCode(this)}"
	/**
	 * Decides whether the split phone row, the map search button and MENA postal-code filtering
	 * are used.
	 */
	private val isMena = SettingsRepo(context).store.isMENA()
	private val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
	/**
	 * May be null. Dynamic "phone" fields are dropped only when it is present, and
	 * isPhoneNumberComplete and validatePhoneNumber dereference it with !!.
	 */
	private val phoneNumberInfo = PhoneNumberStore.findPhoneNumberInfo(context)

    /**
     * Recomputed on every access by scanning the container's children, so it always reflects the
     * latest rebuild; non-AddressInputField children are skipped.
     */
    private val addressInputFieldViews get() = (0 until addresses_manual_input_container.childCount).mapNotNull { addresses_manual_input_container.getChildAt(it) as? AddressInputField }

    init {
        View.inflate(context, R.layout.view_address_input, this)
        // At this point countries is still empty, so selectedCountry stays null and the popup has
        // no entries; the load success handler runs this again with real data.
        configureCountrySpinnerIfNeeded()
        configureExtraPhoneFields()
        loadCountriesAndInfo()
        find_addresses_container.visibility = if (isMena) View.VISIBLE else View.GONE
        find_addresses_button.setOnClickListener { onStartMapActivity?.invoke() }
	    if (isRtl) {
		    configureRtlPhoneLayout()
	    }

		// The same letter-only filter is applied to both name fields and to the country field.
		val letterOnlyFilter = FormatUtils.getLetterOnlyFilter()
	    first_name.filters = arrayOf(letterOnlyFilter)
	    last_name.filters = arrayOf(letterOnlyFilter)
	    country_input_edit_text.filters = arrayOf(letterOnlyFilter)
	    first_name.isLongClickable = false
	    last_name.isLongClickable = false
	    country_input_edit_text.isLongClickable = false
	    start_typing_address_edit.isLongClickable = false
	    // Moves focus from last name to the address search on the IME Next action; returning false
	    // still lets the default action handling run.
	    last_name.setOnEditorActionListener {  _, actionId, _ ->
		    if (actionId == EditorInfo.IME_ACTION_NEXT) {
			    start_typing_address_edit.requestFocus()
		    }
			false
	    }
    }
	
	/**
	 * Looks up the dynamic field whose propertyKey is "postal_code", or null when the current
	 * country layout has none.
	 */
	private fun getDynamicPostalCode(): AddressInputField? {
		return addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "postal_code" }
	}

	/**
	 * Builds "+code prefix number" with single spaces, the three-part shape that
	 * setExtraFieldsPhoneNumberValues splits back. For example, "+971", "50" and "1234567" give
	 * "+971 50 1234567". If no carrier has been picked, the middle part is the "select"
	 * placeholder text.
	 */
	private fun getMenaFormattedPhone(): String {
		val countryCode = extra_fields_phone_number.phone_country_code_text.text.toString().replace("+", "")
		val carrierCode = extra_fields_phone_number.phone_country_prefix_edit_text.text
		val nationalNumber = extra_fields_phone_number.phone_number_edit_text.text
		return String.format("+%s %s %s", countryCode, carrierCode, nationalNumber)
	}

	/**
	 * Ignores anything that isValidPhoneFormat rejects, so a stored phone missing the three
	 * space-separated parts leaves the row untouched.
	 */
	private fun setExtraFieldsPhoneNumberValues(phone: String?) {
		if (!isValidPhoneFormat(phone)) return
		val fullListPhoneData = phone!!.split(" ") // expected ["{country code}","{carrier code}","{number}"] for both rtl and ltr
		if (isRtl) {
			// In RTL the code has any "+" stripped and then one "+" added back, so "971" and
			// "+971" both display as "+971". The LTR branch shows the first part unchanged.
			extra_fields_phone_number.phone_country_code_text.text = String.format("+%s", fullListPhoneData[0].replace("+", ""))
			// An empty national number, as in "+971 50 ", shows the "select" placeholder instead
			// of the stored prefix.
			extra_fields_phone_number.phone_country_prefix_edit_text.setText(if (fullListPhoneData[2].isEmpty()) context.getString(R.string.select) else fullListPhoneData[1])
			extra_fields_phone_number.phone_number_edit_text.setText(fullListPhoneData[2])
		} else {
			extra_fields_phone_number.phone_country_code_text.text = fullListPhoneData[0]
			extra_fields_phone_number.phone_country_prefix_edit_text.setText(if (fullListPhoneData[2].isEmpty()) context.getString(R.string.select) else fullListPhoneData[1])
			extra_fields_phone_number.phone_number_edit_text.setText(fullListPhoneData[2])
		}
	}

    /**
     * Fills the form from a resolved search result. It clears every dynamic field except phone,
     * maps the result's lines onto address1 and address2, then sets city, postal code and
     * province, and finally reports validity.
     */
    private fun setMagicAddress(ma: MagicAddress) {
        ViewHelpers.hideKeyboard(context, this)
	    addressInputFieldViews.forEach { if (it.countryField.propertyKey != "phone") it.text = null }
	    var addressA1 = ma.line1 ?: ""
        var addressA2 = ma.line2 ?: ""
	    if (!ma.line3.isNullOrEmpty()) {
		    addressA1 = "$addressA1, $addressA2"
		    addressA2 = ma.line3 ?: ""
	    }
	    // A company name is put in front. If address2 is empty, address1 moves down to address2
	    // and the company takes address1; otherwise the company is prefixed, as in "C, Flat 2".
	    if (!ma.company.isNullOrEmpty()) {
		    if (addressA2.isEmpty()) {
			    addressA2 = addressA1
			    addressA1 = ma.company ?: ""
		    } else {
			    addressA1 = "${ma.company}, $addressA1"
		    }
	    }
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "address1" }?.setTextConsideringDropDown(addressA1)
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "address2" }?.setTextConsideringDropDown(addressA2)
        addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "city" }?.setTextConsideringDropDown(ma.city)
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "postal_code" }?.setTextConsideringDropDown(ma.postCode)
	    // The province goes to the first field present among state_code, c_county and c_region, in
	    // that order of priority.
	    listOf("state_code", "c_county", "c_region").mapNotNull { key -> addressInputFieldViews.firstOrNull { it.countryField.propertyKey == key } }.firstOrNull()?.setTextConsideringDropDown(ma.province)
	    // Focus moves to the dynamic phone field when the layout has one, and the soft keyboard is
	    // then toggled through InputMethodManager.
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "phone" }?.requestFocus()
	    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0)
		onAddressChanged?.invoke(isFormValid())
    }

	/**
	 * In MENA, a postal code equal to getStorePadding for the current store is turned into null,
	 * so that value is not shown in the field. Otherwise the code is returned unchanged.
	 */
	fun filterPostalCode(postCode: String?): String? {
		return if (isMena && postCode == SettingsRepo(LanvetroApp.instance).getStorePadding(SettingsRepo(LanvetroApp.instance).store)) null else postCode
	}

	/**
	 * Checks fields in this order: first name, last name, postal code (non-MENA and strict only),
	 * each dynamic field in container order, then the MENA phone. It returns the view to scroll
	 * to, or null when all pass. With strict set, it also shows errors and moves focus.
	 */
	fun findFirstInvalidField(strict: Boolean): View? {
		if (first_name.text.isNullOrBlank()) {
			if (strict) {
				first_name_input.isErrorEnabled = true
				first_name_input.requestFocus()
				first_name_input.error = context.getString(R.string.Please_enter_a_first_valid_name)
			}
			return first_name_input
		}
		if (last_name.text.isNullOrBlank()) {
			if (strict) {
				last_name_input.isErrorEnabled = true
				last_name_input.requestFocus()
				last_name_input.error = context.getString(R.string.Please_enter_a_valid_last_name)
			}
			return last_name_input
		}
		if (!isMena) {
			val dynamicPostalCode = getDynamicPostalCode()
			// When not strict this early return is skipped, but the loop below still catches an
			// invalid postal field.
			if (dynamicPostalCode != null && !dynamicPostalCode.isValid() && strict) return dynamicPostalCode
		}
		// The dynamic fields are checked in container order, so the first invalid one found is
		// returned.
		addressInputFieldViews.forEach {
			if (!it.isValid()) {
				// Clears focus from whichever dynamic field holds it, so focus can move to the
				// invalid one.
				addressInputFieldViews.firstOrNull { view -> view.hasFocus() }?.clearFocus()
				val layout = it.address_field_input_layout
				if (strict) layout.requestFocus()
				return layout
			}
		}
		// validatePhoneNumber updates the phone error views even when strict is false.
		if (isMena) {
			if (phone_number_edit_text.text.isNullOrBlank()) {
				if (strict) {
					phone_number_edit_text.requestFocus()
					phone_number_error_text_view.apply {
						text = context.getString(R.string.Please_enter_a_phone_number)
						visibility = View.VISIBLE
					}
				}
				return phone_number_input_layout
			}
			if (!validatePhoneNumber()) {
				return phone_number_input_layout
			} else {
				phone_number_error_text_view.visibility = View.GONE
			}
		}
		return null
	}

	/**
	 * Forces the phone row to lay out left to right so its digits read in order. It then pins the
	 * row between the parent's start and the phone icon, and puts the expand arrow on the prefix's
	 * left side.
	 */
	fun configureRtlPhoneLayout() {
		extra_fields_phone_number.mena_phone_container.layoutDirection = View.LAYOUT_DIRECTION_LTR
		applyPhoneConstraints(extra_fields_phone_number, phone_icon.id)
		extra_fields_phone_number.phone_number_edit_text.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
		phone_country_prefix_edit_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_expand_smaller, 0, 0, 0)
	}

	/**
	 * Copies the profile names only when both name fields are empty, so typed or populated names
	 * are never overwritten.
	 */
	fun prefillNameFromProfile() {
	    if (first_name.text?.length == 0 && last_name.text?.length == 0) {
		    first_name.setText(AppPrefs.fromContext(context).getCustomerFirstName())
		    last_name.setText(AppPrefs.fromContext(context).getCustomerLastName())
	    }
    }

    fun notifyShouldSaveChanged() {
        shouldSaveButtonChange?.invoke()
    }

    /**
     * The national number must be exactly nnSize minus the prefix length; with nnSize 9 and prefix
     * "50", that is 7 digits. The placeholder's length is also subtracted, but the last condition
     * rejects the placeholder anyway. Unlike validatePhoneNumber, this shows no errors.
     */
    fun isPhoneNumberComplete(): Boolean {
        val nnNumberLength = phoneNumberInfo!!.nnSize - (extra_fields_phone_number.phone_country_prefix_edit_text.text?.length ?: 0)
        return !phone_number_edit_text.text.isNullOrEmpty()
            && phone_number_edit_text.text?.length == nnNumberLength
            && phone_country_prefix_edit_text.text.toString() != context.getString(R.string.select)
    }

    /**
     * Only LanvetroValidationEditText entries are checked, through isCorrect(). MENA forms also
     * need a complete phone; no error UI is shown.
     */
    fun isFormValid(): Boolean {
        validatedFields.forEach { if (it is LanvetroValidationEditText && !it.isCorrect()) return false }
        return if (isMena) {
            isPhoneNumberComplete()
        } else {
            true
        }
    }

    /**
     * Requests delivery countries and per-country field layouts at the same time; each result is
     * stored as a side effect. The merged Completable completes only when both succeed, and either
     * failure goes to the error handler.
     */
    fun loadCountriesAndInfo() {
        val evtelorFacade = EvtelorFacadeHolder.facadeFor(context)
        val countriesSequence = evtelorFacade.getDeliveryCountries().doOnSuccess {
            countries = it
        }.ignoreElement()
        val countryFieldInfoSequence = evtelorFacade.getDeliveryAddressInputFieldsForCountries().doOnSuccess {
            countryFieldInfos = it
        }.ignoreElement()
        // Registered under loadTag so that onDetachedFromWindow can dispose of this form's load.
        DisposableManager.getInstance().add(Completable.mergeArray(
                countriesSequence,
                countryFieldInfoSequence
        ).subscribe({
            // The order matters: the country default must exist before the fields are built for
            // it, and the fields must exist before a queued address is written into them.
            configureCountrySpinnerIfNeeded()
            configureExtraPhoneFields()
            rebuildAddressFields()
            onAddressChosen?.invoke()
        }, { e ->
            ErrorDisplay.showErrorDialog(context, e) {
                ActivityUtils.getActivityFromView(this).onBackPressed()
            }
        }), loadTag)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DisposableManager.getInstance().remove(loadTag)
    }

    /**
     * Queues the fill so it can run after loading. The country falls back to the first loaded one
     * when the address has no country_code.
     */
    fun populateChosenAddress(orderAddress: OrderAddress) {
        onAddressChosen = {
            selectedAddressId = orderAddress.id
            orderAddress.first_name?.let { first_name.setText(it) }
            orderAddress.last_name?.let { last_name.setText(it) }
            fillFromOrderAddress(orderAddress)
            if (isMena) setupPhoneNumberValidator()
            selectCountry((orderAddress.country_code ?: countries.firstOrNull()?.countryCode))
        }
        // Runs the fill at once when both lists are already loaded; otherwise the load success
        // handler runs it.
        if (countries.isNotEmpty() && countryFieldInfos.isNotEmpty()) onAddressChosen?.invoke()
    }

    fun populateFromCustomerAddress(customerAddress: CustomerAddress) {
        populateChosenAddress(OrderAddress().fromCustomerAddress(customerAddress))
    }

    /**
     * Calls configureCountrySpinnerIfNeeded first, then sets the country directly. An unknown code
     * leaves selectedCountry null and the country field empty.
     */
    private fun selectCountry(countryCode: String?) {
        configureCountrySpinnerIfNeeded()
        selectedCountry = countries.firstOrNull { it.countryCode == countryCode }
        country_input_edit_text.setText(selectedCountry?.countryName)
    }

    /**
     * Shows suggestions in the dropdown. Picking a full address fetches its details and fills the
     * form. Picking any other entry searches again inside it by its id and shows the new list
     * through this same method, so the user can drill down level by level.
     */
    private fun showAddressSuggestions(editText: AppCompatAutoCompleteTextView, addressSuggestions: List<MagicAddressSuggestion>) {
        editText.setAdapter(MagicAddressAdapter(context, addressSuggestions))
        editText.setOnItemClickListener { _, _, position, _ ->
            val selectedAddress = addressSuggestions[position]
            if (selectedAddress.isAddress()) {
                // The dismiss listener is removed first so that the dropdown closing on selection
                // does not call configureTypingAddress.
                editText.setOnDismissListener(null)
                clearStartTypingAddress()
                DisposableManager.getInstance().add(
	                EvtelorFacadeHolder.facadeFor(context).getMagicAddress(selectedAddress.id).subscribe({
		                editText.setAdapter(null)
		                setMagicAddress(it)
	                }, { e ->
		                ErrorDisplay.showErrorDialog(context, e) {}
	                }), TAG_MAGIC_ADDRESS
                )
            } else {
                // Copied into a local so the null check gives a smart cast.
                val selectedCountry = selectedCountry
                val countryCode = selectedCountry?.countryCode
                if (selectedCountry != null && countryCode != null) {
                    DisposableManager.getInstance().add(
	                    findMagicAddresses(editText.text, countryCode, selectedAddress.id).subscribe({
                            showAddressSuggestions(editText, it)
                        }, {}), TAG_MAGIC_ADDRESS
                    )
                }
            }
        }
        editText.showDropDown()
        // Closing the dropdown any other way re-runs configureTypingAddress, which installs a new
        // focus listener.
        editText.setOnDismissListener { configureTypingAddress() }
    }

    /**
     * Rebuilding drops every dynamic field and its text, so callers must refill values afterwards.
     * With no matching and no "default" field info, only the name fields remain.
     */
    private fun rebuildAddressFields() {
        addresses_manual_input_container.removeAllViews()
        validatedFields = arrayListOf(
	        first_name.apply {
		        mandatory = true
		        mandatoryErrorStringId = R.string.Please_enter_a_first_valid_name
	        },
	        last_name.apply {
		        mandatory = true
		        mandatoryErrorStringId = R.string.Please_enter_a_valid_last_name
	        }
        )
        // The field layout for the selected country is used when one exists; otherwise the entry
        // listing "default".
        val countryFieldInfo = countryFieldInfos.firstOrNull { selectedCountry?.countryCode in it.countryCodes }
		        ?: countryFieldInfos.firstOrNull { "default" in it.countryCodes }
        countryFieldInfo?.fields?.forEach { field ->
	        // with MENA the phone number is entered in the extra phone fields
	        if (isMena && phoneNumberInfo != null && field.propertyKey == "phone") return@forEach
	        val inputField = AddressInputField(context).apply {
		        countryField = field
		        setup()
	        }
	        if (field.propertyKey == "state_code") {
		        inputField.onDropdownValueChanged = onStateChanged
	        }
	        if (field.propertyKey == "phone") {
		        // A dynamic phone field accepts only values at least 6 characters long.
		        inputField.field_input_edit.setValidationRule(inputField.context.getString(R.string.This_is_not_the_right_format)) { it != null && it.length >= 6 }
	        }
	        validatedFields.add(inputField.field_input_edit)
	        addresses_manual_input_container.addView(inputField)
        }
        // Every validated field reports isFormValid() through onAddressChanged when it loses
        // focus.
        validatedFields.forEach { editText -> (editText as? LanvetroValidationEditText)?.onFocusLost = { onAddressChanged?.invoke(isFormValid()) } }
        // The last field gets the Done action. That is the last dynamic field, or last_name when
        // the layout adds none.
        validatedFields.lastOrNull()?.imeOptions = EditorInfo.IME_ACTION_DONE
        configureTypingAddress()
        notifyShouldSaveChanged()
        alignFieldsToStart()
    }

	/**
	 * Runs validation when the number field loses focus.
	 */
	private fun setupPhoneNumberValidator() {
		if (phoneNumberInfo == null) return
		phone_number_edit_text.onFocusChange { _, hasFocus ->
			if (!hasFocus) {
				validatePhoneNumber()
				onAddressChanged?.invoke(validatePhoneNumber())
			}
		}
		// When a carrier prefix is chosen, input is capped at nnSize minus the prefix length; with
		// the placeholder still showing, any earlier filter is left in place.
		if (phone_country_prefix_edit_text.text.toString() != context.getString(R.string.select)) {
			val nnSize = phoneNumberInfo.nnSize - (extra_fields_phone_number.phone_country_prefix_edit_text.text?.length ?: 0)
			extra_fields_phone_number.phone_number_edit_text.filters = arrayOf(InputFilter.LengthFilter(nnSize))
		}
	}

    /**
     * The parent must be a ConstraintLayout, or the cast throws. The phone container is stretched
     * from the parent's start to the start of the view with id side.
     */
    fun applyPhoneConstraints(parent: View, side: Int) {
        (parent as ConstraintLayout).let { cl ->
            ConstraintSet().also {
                it.clone(cl)
                it.connect(cl.mena_phone_container.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                it.connect(cl.mena_phone_container.id, ConstraintSet.END, side, ConstraintSet.START, 0)
            }.applyTo(cl)
        }
    }

    /**
     * Rebuilds the fields for selectedCountry and refreshes the country text and search; all
     * dynamic input is lost.
     */
    private fun reset() {
        rebuildAddressFields()
        country_input_edit_text.setText(selectedCountry?.countryName)
        configureTypingAddress()
	    addressInputFieldViews.forEach { it.clearFocus() }
    }

	fun isAddressValid(strict: Boolean) = findFirstInvalidField(strict) == null

	/**
	 * Checks in order for an empty number, a wrong length, and an unchosen prefix. It shows the
	 * first message found and returns true only when none applies.
	 */
	private fun validatePhoneNumber(): Boolean {
		val nnNumberLength = phoneNumberInfo!!.nnSize - (extra_fields_phone_number.phone_country_prefix_edit_text.text?.length ?: 0)
		val text = when {
			phone_number_edit_text.text.isNullOrEmpty() -> context.getString(R.string.field_is_required) to View.VISIBLE
			phone_number_edit_text.text?.length != nnNumberLength -> context.getString(R.string.This_is_not_the_right_format) to View.VISIBLE
			phone_country_prefix_edit_text.text.toString() == context.getString(R.string.select) -> context.getString(R.string.This_is_not_the_right_format) to View.VISIBLE
			else -> "" to View.GONE
		}
        phone_number_error_text_view.text = text.first
        phone_number_error_text_view.visibility = text.second
        // A single space puts the input layout in its error state, while the message itself is
        // shown in the separate error text view.
        phone_number_input_layout.error = if (text.second == View.VISIBLE) " " else null
		return text.second == View.GONE
	}

	fun getOrderAddressForDeliveryFragment() = OrderAddress().fromCustomerAddress(buildCustomerAddress(true))

	fun getSelectedCountryCode() = selectedCountry?.countryCode

	/**
	 * True only when a single-space split gives exactly three parts. "+971 50 1234567" passes,
	 * "+97150 1234567" gives two parts, and "+971 50 " passes with an empty third part.
	 */
	fun isValidPhoneFormat(phoneNumber: String?): Boolean {
		if (phoneNumber == null || phoneNumber.isEmpty()) return false
		try {
			val parts = phoneNumber.split(" ")
			return parts.size == 3
		} catch (e: Exception) {
			return false
		}
	}

    /**
     * Walks the view tree depth first and clears every EditText. Selected country,
     * selectedAddressId and phone filters are not reset.
     */
    fun clearEditTexts(v: ViewGroup) {
        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            if (child is ViewGroup) clearEditTexts(child)
            else if (child is EditText) child.setText(null)
        }
    }

    fun clearAllEditTexts() = clearEditTexts(this)

    private fun clearStartTypingAddress() {
        start_typing_address_edit.setText(null)
        start_typing_address_edit.clearFocus()
    }

    /**
     * Called during init, after loading and from selectCountry. Each call defaults the country
     * when none is chosen and reattaches the country popup with the current list.
     */
    private fun configureCountrySpinnerIfNeeded() {
        // Removing the key listener makes the country field open the popup only, without typing.
        country_input_edit_text.keyListener = null
        if (selectedCountry == null) {
            selectedCountry = countries.firstOrNull()
            onCountryChanged?.invoke()
        }
        country_input_edit_text.setText(selectedCountry?.countryName)
        // Picking a country rebuilds the fields for it, which clears what was typed, then notifies
        // the host and empties the address search.
        PopupMenuHelper.showPopup(country_input_edit_text, countries.map { it.countryName }, { pos, _ ->
            selectedCountry = countries.getOrNull(pos)
            reset()
            onCountryChanged?.invoke()
            clearStartTypingAddress()
        })
    }

    /**
     * The split phone row is visible only in MENA stores, and it is set up only when
     * phoneNumberInfo is present.
     */
    private fun configureExtraPhoneFields() {
	    extra_fields_phone_number.visibility = if (isMena) View.VISIBLE else View.GONE
	    phoneNumberInfo?.let {
		    if (isMena) {
			    extra_fields_phone_number.apply {
					// Drops the first character of countryCode and then prefixes "+" for display.
					val code = phoneNumberInfo.countryCode.substring(1)
				    phone_country_code_text.apply {
					    text = String.format("+%s", code)
					    textDirection = View.TEXT_DIRECTION_LTR
				    }
				    phone_country_prefix_edit_text.apply {
					    setText(context.getString(R.string.select))
					    textDirection = View.TEXT_DIRECTION_LTR
				    }
			    }
			    setupPhoneNumberValidator()
			    // Choosing a carrier sets the prefix, reapplies the length cap for it, and moves
			    // focus to the number.
			    PopupMenuHelper.showPopup(extra_fields_phone_number.phone_country_prefix_edit_text, it.carrierCodesList, { _, chosenPrefix ->
				    extra_fields_phone_number.phone_country_prefix_edit_text.setText(chosenPrefix)
				    setupPhoneNumberValidator()
				    extra_fields_phone_number.phone_number_edit_text.requestFocus()
			    })
		    }
	    }
    }

    fun alignFieldsToStart() {
        first_name.alignTextViewStart()
        last_name.alignTextViewStart()
        country_input_edit_text.alignTextViewStart()
        start_typing_address_edit.alignTextViewStart()
    }

    /**
     * Search is offered only for countries listed in region_codes; otherwise it is hidden. Each
     * call replaces the focus listener, so only the latest one is active.
     */
    private fun configureTypingAddress() {
        val regionCodes = context.resources.getStringArray(R.array.region_codes)
        if (!regionCodes.contains(selectedCountry?.countryCode)) {
            start_typing_address_layout.visibility = View.GONE
            return
        }
        start_typing_address_layout.visibility = View.VISIBLE
        start_typing_address_edit.threshold = resources.getInteger(R.integer.threshold_autocomplete_address_suggestions)
        start_typing_address_edit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // On focus, typing is debounced by 300 ms. skip(1) drops the current-text value
                // that textChanges emits on subscribe. Each phrase is searched for the selected
                // country, or gives an empty list without one.
                DisposableManager.getInstance().add(
	                RxTextView.textChanges(start_typing_address_edit)
	                .debounce(300, TimeUnit.MILLISECONDS)
	                .skip(1L)
	                .flatMapSingle {
		                selectedCountry?.countryCode?.let { countryCode ->
			                findMagicAddresses(it, countryCode)
		                } ?: Single.just(listOf())
	                }
	                .observeOn(AndroidSchedulers.mainThread())
	                .subscribe({ showAddressSuggestions(start_typing_address_edit, it) }, {}), TAG_MAGIC_ADDRESS
                )
            } else {
	            // On focus loss the search subscription is disposed and the suggestions are
	            // cleared.
	            DisposableManager.getInstance().remove(TAG_MAGIC_ADDRESS)
                start_typing_address_edit.setAdapter(null)
            }
        }
    }

    /**
     * Chooses the address's country when it is known, otherwise keeps the current one. reset()
     * then rebuilds the fields before any value is written, because a later rebuild would discard
     * the values. Keys that the layout lacks are skipped.
     */
    private fun fillFromOrderAddress(address: OrderAddress) {
        selectedCountry = countries.firstOrNull { it.countryCode == address.country_code } ?: selectedCountry
        reset()
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "address1" }?.text = address.address1
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "address2" }?.text = address.address2
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "city" }?.text = address.city
	    // MENA phones go into the split row; other stores use the dynamic phone field.
	    if (!isMena) {
		    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "phone" }?.text = address.phone
	    } else {
		    setExtraFieldsPhoneNumberValues(address.phone)
	    }
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "postal_code" }?.text = filterPostalCode(address.postal_code)
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "c_county" }?.text = address.c_county
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "c_region" }?.text = address.c_region
	    addressInputFieldViews.firstOrNull { it.countryField.propertyKey == "state_code" }?.text = address.state_code
	    configureTypingAddress()
    }

    private fun findMagicAddresses(searchedPhrase: CharSequence, countryCode: String, containerId: String? = null): Single<List<MagicAddressSuggestion>> {
		return EvtelorFacadeHolder.facadeFor(context).findMagicAddresses(searchedPhrase.toString(), countryCode, containerId)
	}

    fun buildCustomerAddress(preferred: Boolean): CustomerAddress {
        // With no dynamic fields yet, for example before loading finishes, an empty
        // CustomerAddress is returned without names.
        if (addressInputFieldViews.isEmpty()) return CustomerAddress()
        return CustomerAddress().also {
	        it.address_id = selectedAddressId ?: ""
	        it.address1 = addressInputFieldViews.firstOrNull { view -> view.countryField.propertyKey == "address1" }?.text ?: ""
	        it.address2 = addressInputFieldViews.firstOrNull { view -> view.countryField.propertyKey == "address2" }?.text ?: ""
	        it.city = addressInputFieldViews.firstOrNull { view -> view.countryField.propertyKey == "city" }?.text ?: ""
	        it.postal_code = addressInputFieldViews.firstOrNull { view ->view.countryField.propertyKey == "postal_code" }?.text ?: ""
	        it.country_code = selectedCountry?.countryCode
	        it.c_county = addressInputFieldViews.firstOrNull { view ->view.countryField.propertyKey == "c_county" }?.text ?: ""
	        it.c_region = addressInputFieldViews.firstOrNull { view ->view.countryField.propertyKey == "c_region" }?.text ?: ""
	        it.state_code = addressInputFieldViews.firstOrNull { view -> view.countryField.propertyKey == "state_code" }?.text ?: ""
	        it.first_name = first_name.text.toString()
	        it.last_name = last_name.text.toString()
	        // Outside MENA the phone comes from the dynamic field; in MENA it is the "+code prefix
	        // number" string from getMenaFormattedPhone.
	        it.phone = if (!isMena) addressInputFieldViews.firstOrNull { view -> view.countryField.propertyKey == "phone" }?.text ?: "" else getMenaFormattedPhone()
	        it.preferred = preferred
        }
    }

    /**
     * TAG_MAGIC_ADDRESS is shared by the typing search and the suggestion lookups, so removing it
     * on focus loss disposes of all of them.
     */
    companion object {
        private const val TAG_MAGIC_ADDRESS = "TAG_MAGIC_ADDRESS"
    }
}
