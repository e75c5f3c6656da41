/*
 * Gson body sending a new card as one encryptedCardDetails string.
 */
package com.lanvetro.mobile.service.retro.model.mars

import com.google.gson.annotations.SerializedName

data class NewWorldPayPaymentCard(
    @SerializedName("encryptedCardDetails") val encryptedCardDetails: String
)
