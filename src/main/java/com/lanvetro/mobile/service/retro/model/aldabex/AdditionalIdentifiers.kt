/*
 * Wraps a single order segment string that defaults to empty.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class AdditionalIdentifiers(val orderSegment: String = "")
