/*
 * Declares a callback that reports whether any items exist.
 */
package app.common

interface BooleanCallback2 {
    fun onChanged(itemsExist: Boolean)
}
