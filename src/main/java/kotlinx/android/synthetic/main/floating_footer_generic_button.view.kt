@file:Suppress("unused")

package kotlinx.android.synthetic.main.floating_footer_generic_button.view

import android.view.View
import com.google.android.material.button.MaterialButton
import com.lanvetro.coast.R

// The ids of layout floating_footer_generic_button as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.action_button: MaterialButton get() = findViewById(R.id.action_button)
