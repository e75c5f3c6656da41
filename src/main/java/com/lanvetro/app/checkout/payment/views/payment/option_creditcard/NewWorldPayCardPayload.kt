/*
 * Builds the JSON body for adding a new card through Worldpay. The card details are packed into a
 * WPCardData, encrypted as one string by WorldpayCSE under a fixed public key, and sent beside the
 * masked summary from PaymentCardPayloadUnEncrypted. Unlike the Adyen payload, all the encrypted
 * card data travels in the single c_wpEncryptedData field.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.mobile.service.retro.model.CardBody
import com.google.gson.annotations.SerializedName
import com.worldpay.cse.WPCardData
import com.worldpay.cse.WorldpayCSE

class NewWorldPayCardPayload(
    @SerializedName("payment_card") val paymentCard: PaymentCardPayloadUnEncrypted,
    @SerializedName("c_wpEncryptedData") val wpEncryptedData: String?
) {

    companion object {

        /**
         * Public key set on the WorldpayCSE instance in build before encrypt is called.
         */
        private const val PUBLIC_KEY =
            "2#10001#8d960fe0fcc00388464a388a2e519f000cc214458078ba016bb4a79394940d11152a7badac0e149f367641d04e6a0faeeb4f5489f71d0dbb53403f0d2547ccae57bb85f90536ea61afd3fae13cdf2b8bf27ca4c30714a158afbfa465410d1d06b73ab418b58dd209ed8a7e6504e619aa406d115f56e29d777ead4df70f3aae2e2002393cd28fd8d0ba2de785a2d9dafb93aa485c76156f0098ae9ce4920b175137e950a97cb43e19f3f46939c60dbf4fdf226d7741c8c42374c69e5f37c71f25c83083e35efe9b91b140b30309023ea5a37c43aa2331a804ef2b5f04846d7063ea9040d5ca7f4eb28cbeae43281c152b2c9c75e19d04ef861387185da6f40fd7"

        private fun createWorldPayCardData(body: CardBody): WPCardData {

            val cardData = WPCardData().apply {
                cardHolderName = body.cardholder
                cardNumber = body.cardNumber.replace(" ", "")
                // cvc is set only when a security code is present; otherwise WPCardData keeps its
                // own default.
                body.securityCode?.let { cvc = it }
                expiryMonth = body.expiryMonth
                // The year is joined as text rather than parsed, so "27" becomes "2027" and
                // non-digit input is not rejected here.
                expiryYear = "20" + body.expiryYear
            }

            return cardData
        }

        fun build(newCard: CardBody): NewWorldPayCardPayload {

            val paymentCard = PaymentCardPayloadUnEncrypted.build(newCard)

            val cardData =
                createWorldPayCardData(newCard)

            val wpEncryptedData: String?
            val cse = WorldpayCSE().apply {
                publicKey = PUBLIC_KEY

            }

            // The result is nullable by its declared type and is stored unchanged; encrypt runs
            // only after publicKey has been assigned above.
            wpEncryptedData = cse.encrypt(cardData)

            return NewWorldPayCardPayload(paymentCard, wpEncryptedData)
        }
    }
}
