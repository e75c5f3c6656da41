/*
 * Gson body for a saved card: a cardToken plus a CVC sent as encryptedCVC.
 */
package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

data class SavedAdyenPaymentCard(
    @SerializedName("cardToken") val cardToken: String,
    @SerializedName("encryptedCVC") val cvc: String
)
