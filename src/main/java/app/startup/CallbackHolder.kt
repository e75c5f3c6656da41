/*
 * Lets a holder keep one pending no-argument callback. CallbackDispatcher runs it, if there is
 * one, and then clears it, so each set callback runs once.
 */
package app.startup

interface CallbackHolder {
    fun setPendingCallback(cb: (() -> Unit)?)
    fun getPendingCallback(): (() -> Unit)?
    object CallbackDispatcher {
        fun invokeAndClear(holder: CallbackHolder) {
            holder.getPendingCallback()?.invoke()
            // The callback is cleared after it is invoked, so if it throws it stays set.
            holder.setPendingCallback(null)
        }
    }
}
