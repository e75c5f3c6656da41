/*
 * Gives any View typed properties for the views of the address-input layout. Each read searches
 * the receiver and its descendants again, with no caching. There is no view!!, so the receiver has
 * to be a view whose tree holds the layout, such as its inflated root. On any other view the read
 * fails rather than returning null, and a view of another class throws ClassCastException.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_address_input.view

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.coast.R

// The ids of layout view_address_input as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.first_name: LanvetroValidationEditText get() = findViewById(R.id.first_name)
val View.last_name: LanvetroValidationEditText get() = findViewById(R.id.last_name)
val View.first_name_input: TextInputLayout get() = findViewById(R.id.first_name_input)
val View.last_name_input: TextInputLayout get() = findViewById(R.id.last_name_input)
val View.start_typing_address_layout: TextInputLayout get() = findViewById(R.id.start_typing_address_layout)
val View.country_input_edit_text: MaterialAutoCompleteTextView get() = findViewById(R.id.country_input_edit_text)
val View.start_typing_address_edit: AppCompatAutoCompleteTextView get() = findViewById(R.id.start_typing_address_edit)
val View.find_addresses_container: LinearLayout get() = findViewById(R.id.find_addresses_container)
/**
 * CheckoutJobsTest taps this after address_edit_button, and it opens FindAddressActivity's map
 * search.
 */
val View.find_addresses_button: MaterialButton get() = findViewById(R.id.find_addresses_button)
/**
 * CheckoutJobsTest's typeAddressField casts every child of this container to AddressInputField and
 * picks one by its countryField.propertyKey, such as city or c_region.
 */
val View.addresses_manual_input_container: LinearLayout get() = findViewById(R.id.addresses_manual_input_container)
val View.extra_fields_phone_number: ConstraintLayout get() = findViewById(R.id.extra_fields_phone_number)
