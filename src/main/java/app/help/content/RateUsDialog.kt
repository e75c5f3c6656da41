/*
 * Asks the user to rate the app: the rate button fires the dismiss callback and closes, while the
 * cancel button only closes.
 */
package app.help.content

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import app.dialog.CallbackDialog
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R

class RateUsDialog(context : Context) : CallbackDialog(context) {

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate_us_on_store)
        findViewById<LanvetroButton>(R.id.rateButton).setOnClickListener{
            onDismiss?.invoke()
            dismiss()
        }

        findViewById<LanvetroButton>(R.id.cancelButton).setOnClickListener{
            dismiss()
        }

        // Widens the dialog to full width while its height follows the content.
        window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
