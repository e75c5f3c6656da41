/*
 * Gives each view of the new-card input form as an extension property on Fragment, named after its
 * id in layout fragment_new_cc_input. Each getter goes through view!!, so reading one before the
 * fragment's view is created or after it is destroyed throws a NullPointerException. Each read
 * also repeats the lookup.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_new_cc_input

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R

// The ids of layout fragment_new_cc_input as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Fragment.credit_card_edit_text: LanvetroValidationEditText get() = view!!.findViewById(R.id.credit_card_edit_text)
/**
 * The four LanvetroValidationEditText fields share one class, so only the property name picks
 * which field is meant.
 */
val Fragment.date_edit_text: LanvetroValidationEditText get() = view!!.findViewById(R.id.date_edit_text)
val Fragment.name_on_card_edit_text: LanvetroValidationEditText get() = view!!.findViewById(R.id.name_on_card_edit_text)
val Fragment.security_code_edit_text: LanvetroValidationEditText get() = view!!.findViewById(R.id.security_code_edit_text)
val Fragment.security_code_container: LinearLayout get() = view!!.findViewById(R.id.security_code_container)
val Fragment.new_card_add_button: MaterialButton get() = view!!.findViewById(R.id.new_card_add_button)
val Fragment.img_cards: ContentAssetView get() = view!!.findViewById(R.id.img_cards)
val Fragment.credit_card_icon: AppCompatImageView get() = view!!.findViewById(R.id.credit_card_icon)
val Fragment.button_card_scanner: AppCompatImageButton get() = view!!.findViewById(R.id.button_card_scanner)
val Fragment.loading: ZeroStateView get() = view!!.findViewById(R.id.loading)
