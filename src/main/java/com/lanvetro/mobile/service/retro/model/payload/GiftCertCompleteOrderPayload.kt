/*
 * Builds the gift certificate payment payload from the user email and a redeem reference held in
 * SecurePrefs. When the jigsaw flag is set, createPayLoad uses the "Jigsaw" method id instead of
 * GIFT_CERTIFICATE.
 */
package com.lanvetro.mobile.service.retro.model.payload

import android.content.Context
import com.lanvetro.app.SecurePrefs
import com.google.gson.annotations.SerializedName

data class GiftCertCompleteOrderPayload(
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("payment_method_id")
    val paymentMethodId: String = "GIFT_CERTIFICATE",
    @SerializedName("c_email")
    val email: String = "",
    @SerializedName("c_transactionID")
    val jigsawTransactionId: Int? = null
) {

    companion object {

        fun createPayLoad(
            amount: Double, context: Context, jigsaw: Boolean
        ): GiftCertCompleteOrderPayload {
            val email = SecurePrefs.getOrCreate(context).userEmail
            val transactionId = SecurePrefs.getOrCreate(context).jigsawRedeemRef
            return GiftCertCompleteOrderPayload(
                amount = amount,
                paymentMethodId = if (jigsaw) "Jigsaw" else "GIFT_CERTIFICATE",
                email = email,
                jigsawTransactionId = if (transactionId == -1) null else transactionId
            )
        }

    }
}
