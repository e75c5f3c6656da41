package com.lanvetro.mobile.service.retro.model.aldabex

/**
 * Only aldabexMobileUID is immutable; IP and user agent can be reassigned.
 */
data class ConnectionInformation(
    var customerIP: String = "",
    val aldabexMobileUID: String = "",
    var userAgent: String = "",
)
