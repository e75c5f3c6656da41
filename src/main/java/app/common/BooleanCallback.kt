/*
 * Declares a single callback that receives one boolean result value.
 */
package app.common

interface BooleanCallback {
    fun onResult(value:Boolean)
}
