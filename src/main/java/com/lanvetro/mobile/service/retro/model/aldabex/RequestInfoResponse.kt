/*
 * Carries a client IP and user agent, both required non-null strings.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class RequestInfoResponse(
    val clientIp: String,
    val userAgent: String
)
