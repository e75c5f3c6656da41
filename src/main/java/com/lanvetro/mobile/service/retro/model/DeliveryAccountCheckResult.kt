/*
 * Response model for a delivery account check, with non-null fields and the account details nested
 * in Data.
 */
package com.lanvetro.mobile.service.retro.model

data class DeliveryAccountCheckResult(
        val success: Boolean,
        val data: Data,
        val message: String
) {
    data class Data(
            val email: String,
            val brand: String,
            val created_at: String
    )
}
