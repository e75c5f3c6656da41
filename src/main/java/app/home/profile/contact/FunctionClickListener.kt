/*
 * Adapts a Kotlin lambda to DialogInterface.OnClickListener, passing the dialog and `which`
 * straight through.
 */
package app.home.profile.contact

import android.content.DialogInterface

class FunctionClickListener(val handler: (DialogInterface, Int) -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.invoke(dialog, which)
    }


}
