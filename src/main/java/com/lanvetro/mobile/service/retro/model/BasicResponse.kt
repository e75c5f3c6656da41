/*
 * Holds a single success flag as a minimal response model.
 */
package com.lanvetro.mobile.service.retro.model

data class BasicResponse(val success: Boolean)
