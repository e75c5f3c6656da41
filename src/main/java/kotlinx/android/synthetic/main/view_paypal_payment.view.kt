@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_paypal_payment.view

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lanvetro.coast.R

// The ids of layout view_paypal_payment as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.tvPaypalMessage: AppCompatTextView get() = findViewById(R.id.tvPaypalMessage)
val View.rlVirtualGiftCertMessage: RelativeLayout get() = findViewById(R.id.rlVirtualGiftCertMessage)
val View.warning_error_message: AppCompatTextView get() = findViewById(R.id.warning_error_message)
