package com.lanvetro.mobile.service.retro.model.payload

/**
 * Body of a credentials login (the credentials go in the Basic Authorization header).
 */
class LoginBody(val type: String = "credentials")
