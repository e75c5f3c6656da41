/*
 * Account owner record; each field defaults to an empty string or zero.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class AccountOwner(
    val accountId: String = "",
    val created: Long = 0,
    val email: String = "",
    val firstName: String = "",
    val lastName: String = ""
)
