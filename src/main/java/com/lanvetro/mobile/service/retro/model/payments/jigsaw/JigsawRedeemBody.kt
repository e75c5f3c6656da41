/*
 * Gson request body for redeeming gift cards: a customer transaction reference plus the cards to
 * redeem.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName
import java.util.Date

data class JigsawRedeemBody(
        @SerializedName("customer_transaction_ref")
        val customerTransactionRef: String,
        @SerializedName("cardData")
        val cardData: List<JigsawCardData>
) {
    companion object {
        /**
         * Appends userName to the current epoch milliseconds with no separator, so time 1000 and
         * user ann give "1000ann".
         */
        fun generateCustomerTransactionId(userName: String): String {
            return "${Date().time}$userName"
        }
    }
}
