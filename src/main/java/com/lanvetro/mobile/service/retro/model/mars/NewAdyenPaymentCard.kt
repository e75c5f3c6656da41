/*
 * Gson body for a new card, with number, expiry month, expiry year and security code as encrypted
 * strings plus holderName.
 */
package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

data class NewAdyenPaymentCard(
    @SerializedName("encryptedCardNumber") val encryptedCardNumber: String,
    @SerializedName("encryptedExpiryMonth") val encryptedExpiryMonth: String,
    @SerializedName("encryptedExpiryYear") val encryptedExpiryYear: String,
    @SerializedName("encryptedSecurityCode") val encryptedSecurityCode: String,
    @SerializedName("holderName") val holderName: String
)
