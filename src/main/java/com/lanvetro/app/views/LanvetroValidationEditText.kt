/*
 * An autocomplete text field that checks itself against an optional mandatory flag and an optional
 * predicate rule, and shows errors on the enclosing TextInputLayout. Errors appear when focus is
 * lost or when validate is called. Typing only clears an error, once the text becomes correct and
 * non-blank. isCorrect gives the same verdict without touching the UI and feeds the form-level
 * Observable.
 */
package com.lanvetro.app.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.lanvetro.app.utils.setUnderlineColor
import com.lanvetro.coast.R
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class LanvetroValidationEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.lanvetroValidationEditTextStyle
) : MaterialAutoCompleteTextView(context, attrs, defStyle) {

    class ValidationRule(
        val errorString: String,
        val predicate: (String?) -> Boolean
    )

    private var validationRule: ValidationRule? = null

    var mandatory: Boolean = false
    var onFocusLost: (() -> Unit)? = null

    @StringRes
    var mandatoryErrorStringId: Int = R.string.field_is_required

    /**
     * Walks up the parents until it reaches a TextInputLayout or the root. It returns null if
     * there is none, which makes setError and setHint do nothing.
     */
    private fun getTextInputLayout(): TextInputLayout? {
        var parent = this.parent
        while (parent !is TextInputLayout && parent != null) {
            parent = parent.parent
        }
        return parent as? TextInputLayout
    }

    private fun setError(error: String?) {
        getTextInputLayout()?.apply {
            // The underline colour changes along with the message, so the stroke matches the valid
            // or error state.
            setUnderlineColor(if (error == null) R.color.selector_validation_edit_text_stroke_valid else R.color.selector_validation_edit_text_stroke_error)
            this.error = error
        }
    }

    fun setValidationRule(errorString: String, predicate: (String?) -> Boolean) {
        validationRule = ValidationRule(errorString, predicate)
    }

    /**
     * Each read builds a new Observable that maps every text change to isCorrect.
     */
    val observableToCombineForForm: Observable<Boolean>
        get() = RxTextView.textChanges(this)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { isCorrect() }

    private fun isEmptyMandatory(): Boolean = when {
        // Text made only of whitespace counts as empty for a mandatory field.
        mandatory && text.isNullOrBlank() -> true
        else -> false
    }

    fun isCorrect(): Boolean {
        if (isEmptyMandatory()) return false
        val check = validationRule?.predicate?.invoke(text?.toString())

        // A missing rule gives null and counts as a pass; only an explicit false fails.
        return listOf(
            true,
            null
        ).contains(check)
    }

    fun validate(): Boolean {
        when {
            isEmptyMandatory() -> {
                setError(context.getString(mandatoryErrorStringId))
                return false
            }
            // The mandatory check runs first, so an empty mandatory field shows the required
            // message rather than the rule's errorString.
            validationRule?.predicate?.invoke(text?.toString()) == false -> {
                setError(validationRule!!.errorString)
                return false
            }
            else -> setError(null)
        }
        return true
    }

    fun setHint(text: String) {
        getTextInputLayout()?.apply {
            this.hint = text
        }
    }

    override fun replaceText(text: CharSequence?) {
        // Selecting a suggestion leaves the typed text unchanged
    }

    init {
        this.setOnFocusChangeListener { _, focused ->
            if (!focused) {
                validate()
                onFocusLost?.invoke()
            }
        }

        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // This never sets an error while typing, so a message only appears after
                // validation.
                if (isCorrect() && !text.isNullOrBlank()) setError(null)
            }
        })
    }
}
