/*
 * Shows a confirmation dialog with a caller-supplied message resource; only the confirm button
 * runs the onDismiss callback, before closing, while cancel and touching outside just close it.
 */
package app.home.nav.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.CallbackDialog
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R

class RemoveProductDialog(ctx: Context, private val messageResId: Int) : CallbackDialog(ctx) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_remove_product_confirmation)
        setCanceledOnTouchOutside(true)

        findViewById<AppCompatTextView>(R.id.removeProductMessage).setText(messageResId)

        findViewById<LanvetroButton>(R.id.removeProductConfirm).setOnClickListener {
            onDismiss?.invoke()
            dismiss()
        }

        findViewById<LanvetroButton>(R.id.removeProductCancel).setOnClickListener { dismiss() }

        // Set after setContentView so the window spans the full width and wraps its content
        // height.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

    }
}
