/*
 * Gives each view of the registration screen as an extension property on Activity, named after its
 * id in layout activity_register. Every read runs a fresh findViewById against the activity's
 * current content view and caches nothing. Activity.toolbar is declared the same way in the
 * click-and-collect package, so importing both in one file makes toolbar ambiguous unless one
 * import is aliased.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.views.UnderlineableTextButton
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R

// The ids of layout activity_register as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.register_scroll: NestedScrollView get() = findViewById(R.id.register_scroll)
val Activity.banner: ContentAssetView get() = findViewById(R.id.banner)
val Activity.zsv_empty: ZeroStateView get() = findViewById(R.id.zsv_empty)
/**
 * The name, email, confirm-email, password and birth-date fields each come as a pair: a
 * TextInputLayout here and a TextInputEditText further down. The entered text is read from the
 * edit-text property, because TextInputLayout is a container and holds no text of its own.
 */
val Activity.register_first_name_input: TextInputLayout get() = findViewById(R.id.register_first_name_input)
val Activity.register_last_name_input: TextInputLayout get() = findViewById(R.id.register_last_name_input)
val Activity.login_email_input: TextInputLayout get() = findViewById(R.id.login_email_input)
val Activity.confirm_email_input: TextInputLayout get() = findViewById(R.id.confirm_email_input)
val Activity.login_password_input: TextInputLayout get() = findViewById(R.id.login_password_input)
val Activity.dob_input_layout: TextInputLayout get() = findViewById(R.id.dob_input_layout)
/**
 * Each of these holds the text of the like-named layout above. Its text is an Editable, so call
 * toString() before comparing two fields or storing the value.
 */
val Activity.register_first_name_edit: TextInputEditText get() = findViewById(R.id.register_first_name_edit)
val Activity.register_last_name_edit: TextInputEditText get() = findViewById(R.id.register_last_name_edit)
val Activity.login_email_edit_text: TextInputEditText get() = findViewById(R.id.login_email_edit_text)
val Activity.confirm_email_edit_text: TextInputEditText get() = findViewById(R.id.confirm_email_edit_text)
val Activity.login_password_edit_text: TextInputEditText get() = findViewById(R.id.login_password_edit_text)
val Activity.dob_edit_text: TextInputEditText get() = findViewById(R.id.dob_edit_text)
val Activity.confirm_email_layout: LinearLayout get() = findViewById(R.id.confirm_email_layout)
val Activity.password_toggle: AppCompatImageButton get() = findViewById(R.id.password_toggle)
val Activity.dob_restriction_notice: AppCompatTextView get() = findViewById(R.id.dob_restriction_notice)
val Activity.required_field_error: AppCompatTextView get() = findViewById(R.id.required_field_error)
val Activity.contact_subtitle: AppCompatTextView get() = findViewById(R.id.contact_subtitle)
val Activity.marketing_consent_type: AppCompatTextView get() = findViewById(R.id.marketing_consent_type)
val Activity.sms_terms: AppCompatTextView get() = findViewById(R.id.sms_terms)
val Activity.gdpr_notice: AppCompatTextView get() = findViewById(R.id.gdpr_notice)
val Activity.login_request: AppCompatTextView get() = findViewById(R.id.login_request)
val Activity.copyright: AppCompatTextView get() = findViewById(R.id.copyright)
/**
 * The four consent checkboxes are separate views, and each one's state is read through isChecked.
 * None of these getters sets or clears that state.
 */
val Activity.offers_notify_email: MaterialCheckBox get() = findViewById(R.id.offers_notify_email)
val Activity.offers_notify_sms: MaterialCheckBox get() = findViewById(R.id.offers_notify_sms)
val Activity.offers_notify_post: MaterialCheckBox get() = findViewById(R.id.offers_notify_post)
val Activity.notify_third_parties: MaterialCheckBox get() = findViewById(R.id.notify_third_parties)
/**
 * do_register and login_button are both MaterialButton, so only the property name, not its type,
 * tells them apart when wiring click listeners.
 */
val Activity.do_register: MaterialButton get() = findViewById(R.id.do_register)
val Activity.login_button: MaterialButton get() = findViewById(R.id.login_button)
/**
 * tncs_button and pp_button are declared as the app's own UnderlineableTextButton, so the layout
 * must use that exact class for these ids, or reading the property throws a ClassCastException.
 */
val Activity.tncs_button: UnderlineableTextButton get() = findViewById(R.id.tncs_button)
val Activity.pp_button: UnderlineableTextButton get() = findViewById(R.id.pp_button)
