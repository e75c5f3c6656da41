/*
 * Shared dismiss listener that dismisses the reporting dialog, ignoring null.
 */
package com.lanvetro.app.shop.pdp

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        di?.dismiss()
    }
}
