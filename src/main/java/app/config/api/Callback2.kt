/*
 * Callback contract reporting either a result or an error message with a numeric code.
 */
package app.config.api

interface Callback2<in T> {
    fun onSuccess(source: T)
    fun onError(message: String, code: Int)
}
