/*
 * A single address form row that works either as free-text input or as a read-only dropdown built
 * from the values of its `CountryField`. The host must assign `countryField` and then call
 * `setup()`. `setup()` picks dropdown mode when dropdown values exist and text mode otherwise,
 * then sets the hint and icon. `text` reads back the selected value's code in dropdown mode, or
 * the typed text in text mode.
 */
package com.lanvetro.app.home.profile.addressbook.views

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.common.ActivityUtils
import app.common.PopupMenuHelper
import app.common.ViewHelpers
import app.common.alignTextViewStart
import com.lanvetro.app.home.profile.addressbook.models.CountryDropdownValue
import com.lanvetro.app.home.profile.addressbook.models.CountryField
import com.lanvetro.coast.R
import kotlinx.android.synthetic.main.view_address_input_field.view.*

class AddressInputField(context: Context) : RelativeLayout(context) {

    // Must be assigned before `setup()`, `refreshHintAndIcon()` or the `text` setter; reading it
    // earlier throws `UninitializedPropertyAccessException`.
    lateinit var countryField: CountryField

    // Stays null in text mode; in dropdown mode it holds the current choice, whose code rather
    // than name is what `text` returns.
    private var selectedValue: CountryDropdownValue? = null
    // Invoked only after the user picks an item from the popup, not when `text` is set
    // programmatically.
    var onDropdownValueChanged: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_address_input_field, this)
        val vMargin = resources.getDimension(R.dimen.address_vertical_margin).toInt()
        // These params assume a `LinearLayout` parent and add only a top margin.
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
            .apply { setMargins(0, vMargin, 0, 0) }
            .let { layoutParams = it }

        setupEditText()
    }

    fun isValid(): Boolean = field_input_edit.validate()

    var text: String?
        get() {
            // For example, a selected value with name "Texas" and code "TX" returns "TX", while
            // the field shows "Texas".
            return selectedValue?.code ?: field_input_edit.text?.toString()
        }
        set(value) {
            // Matches an exact, case-sensitive name or code; with no match the selection becomes
            // null and the raw value is shown, so the getter then returns the typed text.
            selectedValue = countryField.dropDownValues
                ?.firstOrNull { listOf(it.name, it.code).contains(value) }
            field_input_edit.setText(selectedValue?.name ?: value)
        }

    fun setup() {
        if (countryField.dropDownValues.isNullOrEmpty()) {
            configureEditText()
        } else {
            // The first value is preselected because `configureDropdown` requires a non-null
            // `selectedValue`.
            selectedValue = countryField.dropDownValues!![0]
            configureDropdown(countryField.dropDownValues!!)
        }
        refreshHintAndIcon()
    }

    fun refreshHintAndIcon() {
        val hint = context.getString(
            when (countryField.isRequired) {
                true -> R.string.field_required_s
                false -> R.string.field_optional_s
            }
        )

        // Phone fields get a fixed hint; all others fill the title into the required or optional
        // template.
        field_input_edit.hint = when (countryField.propertyKey) {
            "phone" ->
                resources.getString(R.string.PhoneNumber_for_your_order_updates)
            else -> String.format(hint, countryField.title)
        }
        field_input_edit.mandatory = countryField.isRequired

        val icon = when (countryField.iconType) {
            "city" -> R.drawable.ic_city
            "postcode" -> R.drawable.ic_home
            "state" -> R.drawable.ic_click_collect
            else -> R.drawable.ic_home
        }
        field_input_image.apply {
            setImageResource(icon)
            setColorFilter(ContextCompat.getColor(context, R.color.clickAndCollectUnknown))
        }
        field_input_image.apply {
            // The default icon is still set when `iconType` is null, but it is hidden with
            // INVISIBLE, so the row keeps its space.
            visibility = if (countryField.iconType == null) View.INVISIBLE else View.VISIBLE
        }
    }

    fun configureDropdown(items: List<CountryDropdownValue>) {
        val selected = selectedValue!!
        field_input_chevron.visibility = View.VISIBLE

        field_input_edit.apply {
            // Removing the key listener and focus makes the field read-only, so only the popup
            // changes the value.
            keyListener = null
            isFocusable = false
            isFocusableInTouchMode = false

            setText(selected.name)
        }
        PopupMenuHelper.showPopup(
            field_input_edit,
            items.map { it.name },
            { index, _ ->
                selectedValue = items[index]
                // The `text` setter looks the value up again by name, so the picked item stays
                // selected and its code is kept.
                text = selectedValue?.name
                field_input_edit.validate()
                onDropdownValueChanged?.invoke()
            },
            {
                ActivityUtils.getActivityFromView(this).let { activity ->
                    ViewHelpers.hideKeyboard(activity, activity.findViewById(android.R.id.content))
                }
            }
        )
    }

    fun configureEditText() {
        field_input_chevron.visibility = View.GONE

        if (countryField.regexValidation != null) {
            // The regex is compiled on every check, and null text fails validation.
            field_input_edit.setValidationRule(context.getString(R.string.This_is_not_the_right_format)) { text ->
                text?.matches(Regex(countryField.regexValidation!!)) ?: false
            }
        }
        field_input_edit.apply {
            inputType = if (countryField.propertyKey == "phone") {
                InputType.TYPE_CLASS_PHONE
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            isLongClickable = false
        }
    }

    fun setTextConsideringDropDown(value: String?) {
        if (countryField.dropDownValues.isNullOrEmpty()) {
            text = value
        } else {
            // The value may be a dropdown name or code; the name is displayed while the code stays selected
            text = countryField.dropDownValues?.firstOrNull { it.name.equals(value, true) }?.name
                ?: countryField.dropDownValues?.firstOrNull { it.code.equals(value, true) }?.name
            field_input_edit.validate()
        }
    }

    fun setupEditText() {
        // Runs from `init`, before `countryField` can be assigned, so it must not read
        // `countryField`.
        field_input_edit.alignTextViewStart()
    }
}
