package com.lanvetro.mobile.service.retro.model.payload

/**
 * Body asking for a fresh token for the session named in the Authorization header.
 */
class TokenRefreshBody(val type: String = "refresh")
