/*
 * Gives any View typed properties for the views of the phone-number layout, looked up under the
 * receiver on every read. A missing id fails at the read instead of giving null, and a view of
 * another class throws ClassCastException.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_mena_phone_number.view

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.coast.R

// The ids of layout view_mena_phone_number as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.mena_phone_container: LinearLayout get() = findViewById(R.id.mena_phone_container)
val View.phone_country_code_text: AppCompatTextView get() = findViewById(R.id.phone_country_code_text)
val View.phone_country_prefix_edit_text: AppCompatEditText get() = findViewById(R.id.phone_country_prefix_edit_text)
val View.phone_number_edit_text: TextInputEditText get() = findViewById(R.id.phone_number_edit_text)
val View.phone_number_input_layout: TextInputLayout get() = findViewById(R.id.phone_number_input_layout)
val View.phone_number_error_text_view: AppCompatTextView get() = findViewById(R.id.phone_number_error_text_view)
/**
 * Typed as AppCompatImageView, so a different view class under this id throws when it is read.
 */
val View.phone_icon: AppCompatImageView get() = findViewById(R.id.phone_icon)
