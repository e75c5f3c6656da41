/*
 * Request body that names the transaction and redeem to void.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import com.google.gson.annotations.SerializedName

/**
 * The void_redeem_reference property is written under the JSON key redeem_reference, so renaming
 * the property does not change the key that is sent.
 */
data class JigsawVoidRedeemBody(
    @SerializedName("customer_transaction_ref")
    val customer_transaction_ref: String,
    @SerializedName("redeem_reference")
    val void_redeem_reference: Int
)
