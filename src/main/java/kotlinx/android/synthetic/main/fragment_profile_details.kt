/*
 * Gives any Fragment typed properties for the views of the profile-details layout. Each read runs
 * a new lookup under the fragment's root view, so no view is cached. The view!! makes every
 * property throw while the fragment has no view, both before onCreateView returns and after
 * onDestroyView. An id missing from the current layout fails at the read rather than giving null,
 * and a view of another class throws ClassCastException.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_profile_details

import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R

// The ids of layout fragment_profile_details as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Fragment.details_first_name_edit: LanvetroValidationEditText get() = view!!.findViewById(R.id.details_first_name_edit)
val Fragment.details_last_name_edit: LanvetroValidationEditText get() = view!!.findViewById(R.id.details_last_name_edit)
val Fragment.dob_edit_text: TextInputEditText get() = view!!.findViewById(R.id.dob_edit_text)
val Fragment.required_field_error: AppCompatTextView get() = view!!.findViewById(R.id.required_field_error)
val Fragment.box_loading: ZeroStateView get() = view!!.findViewById(R.id.box_loading)
val Fragment.toggleGroup: RadioGroup get() = view!!.findViewById(R.id.toggleGroup)
val Fragment.toggle_male: MaterialRadioButton get() = view!!.findViewById(R.id.toggle_male)
val Fragment.toggle_female: MaterialRadioButton get() = view!!.findViewById(R.id.toggle_female)
