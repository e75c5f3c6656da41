/*
 * Holds a fraud-check result; only an "approve" action counts as success.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class AldabexResponse(
    val status: String,
    val action: String
) {
    fun isAldabexCheckSuccessful(): Boolean {
        return action == "approve"
    }
}
