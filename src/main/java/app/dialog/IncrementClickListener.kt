/*
 * Sends every click to increment on the wrapped QuantityStepper; the clicked view is ignored.
 */
package app.dialog

import android.view.View
import com.lanvetro.app.views.QuantityStepper

class IncrementClickListener(val stepper: QuantityStepper) : View.OnClickListener {
    override fun onClick(v: View) {
        stepper.increment()
    }
}
