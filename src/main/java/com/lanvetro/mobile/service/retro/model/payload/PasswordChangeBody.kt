package com.lanvetro.mobile.service.retro.model.payload

/**
 * Changes the password from [current_password] to [password].
 */
class PasswordChangeBody(val current_password: String, val password: String)
