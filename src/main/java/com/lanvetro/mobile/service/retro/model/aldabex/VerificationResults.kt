/*
 * Holds a processor response code and text; both have defaults, so it builds without arguments.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class VerificationResults(
    val processorResponseCode: String = "",
    val processorResponseText: String = ""
)
