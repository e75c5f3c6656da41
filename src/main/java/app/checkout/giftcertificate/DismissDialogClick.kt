/*
 * Click listener that dismisses its given dialog on any click.
 */
package app.checkout.giftcertificate

import android.app.Dialog
import android.view.View

class DismissDialogClick(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
