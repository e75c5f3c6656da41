/*
 * Carries an optional title, message and client-side error type as an unchecked exception; all
 * three default to null.
 */
package com.lanvetro.app.utils

class LanvetroClientException(
    val title: String? = null,
    override val message: String? = null,
    val errorType: ClientErrorType? = null
) : RuntimeException() {

    enum class ClientErrorType {
        COUPON_NOT_VALID
    }

}
