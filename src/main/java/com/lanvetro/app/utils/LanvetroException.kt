/*
 * Turns a failed Retrofit response into an unchecked exception. The fault body is parsed once
 * through EvtelorFacade, and its display message is cached. The init block then maps the fault's
 * type string onto ErrorType so callers can branch on it. getLocalizedMessage combines the type,
 * the message and the fault.
 */
package com.lanvetro.app.utils

import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.results.ApiResult
import retrofit2.Response

class LanvetroException(response: Response<out ApiResult>) : RuntimeException() {

    /**
     * fault must be declared before lanvetroMessage, because properties initialise in order and
     * getDisplayMessage reads fault.
     */
    private val fault = EvtelorFacade.parseFaultResult(response)
    private val lanvetroMessage = getDisplayMessage()
    val type: ErrorType

    init {
        // An exact string match on the fault type. For example, "HookStatusException" with
        // statusCode "PASSWORD_MIGRATION_FAIL" gives MIGRATION_FAIL, the same exception with any
        // other statusCode gives HOOK_STATUS, and any unlisted type falls back to GENERAL_ERROR.
        type = when (fault.fault.type) {
            "InvalidCouponCodeException" -> ErrorType.COUPON_NOT_VALID
            "AuthenticationFailedException" -> ErrorType.CREDENTIALS_ARE_WRONG
            "InvalidPasswordException" -> ErrorType.PASSWORD_OUT_OF_CRITERIA
            "LoginAlreadyInUseException" -> ErrorType.REGISTER_USER_EXISTS_ALREADY
            "InvalidLoginException" -> ErrorType.LOGIN_OUT_OF_CRITERIA
            "StatusTransitionNotPossibleException" -> ErrorType.BAG_NOT_RECOVERED_FROM_3DS
            "HookStatusException" -> if (fault.fault.arguments.statusCode == "PASSWORD_MIGRATION_FAIL") ErrorType.MIGRATION_FAIL
            else ErrorType.HOOK_STATUS
            else -> ErrorType.GENERAL_ERROR
        }
    }

    /**
     * Reads the parsed fault on every call rather than returning the cached lanvetroMessage.
     */
    fun getDisplayMessage(): String {
        return fault.getDisplayMessage()
    }

    /**
     * A raw string without trimIndent, so the leading spaces on the continuation lines stay in the
     * text.
     */
    override fun getLocalizedMessage(): String {
        return """${super.getLocalizedMessage()}
            Type: $type
            ShopMessage: $lanvetroMessage
            Fault: $fault"""
    }


    enum class ErrorType {
        GENERAL_ERROR,
        REGISTER_USER_EXISTS_ALREADY,
        COUPON_NOT_VALID,
        CREDENTIALS_ARE_WRONG,
        LOGIN_OUT_OF_CRITERIA,
        PASSWORD_OUT_OF_CRITERIA,
        BAG_NOT_RECOVERED_FROM_3DS,
        HOOK_STATUS,
        MIGRATION_FAIL
    }
}
