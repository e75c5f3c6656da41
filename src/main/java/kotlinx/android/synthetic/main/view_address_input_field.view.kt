@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_address_input_field.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.coast.R

// The ids of layout view_address_input_field as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.field_input_edit: LanvetroValidationEditText get() = findViewById(R.id.field_input_edit)
val View.field_input_image: AppCompatImageView get() = findViewById(R.id.field_input_image)
val View.field_input_chevron: AppCompatImageView get() = findViewById(R.id.field_input_chevron)
val View.address_field_input_layout: TextInputLayout get() = findViewById(R.id.address_field_input_layout)
