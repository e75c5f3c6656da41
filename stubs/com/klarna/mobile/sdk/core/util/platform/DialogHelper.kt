// Stand-in for the payments SDK's dialog helper: shows a dialog unless its activity is gone.
package com.klarna.mobile.sdk.core.util.platform

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper

object DialogHelper {
    fun show(dialog: Dialog): Boolean {
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        if ((context as? Activity)?.isFinishing == true) return false
        dialog.show()
        return dialog.isShowing
    }
}
