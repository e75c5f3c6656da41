package com.lanvetro.mobile.service.retro.model.payload

/**
 * Body asking for a guest session.
 */
class GuestTokenBody(val type: String = "guest")
