package com.lanvetro.mobile.service.retro.model.payload

/**
 * Asks for a password-reset e-mail.
 */
class PasswordResetBody(val identification: String, val type: String = "email")
