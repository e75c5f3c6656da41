/*
 * Base dialog that holds an optional onDismiss callback for callers to set.
 */
package app.dialog

import android.app.Dialog
import android.content.Context

abstract class CallbackDialog(ctx: Context) : Dialog(ctx) {
    var onDismiss: (() -> Unit)? = null
}
