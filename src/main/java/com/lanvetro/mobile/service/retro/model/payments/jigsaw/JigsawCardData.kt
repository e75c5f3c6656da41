/*
 * Gson model of one gift card sent for redemption that also acts as a GiftCertificate, so the
 * interface's amount, code and pin read and write this card's own fields.
 */
package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import app.checkout.giftcertificate.GiftCertificate
import com.google.gson.annotations.SerializedName

data class JigsawCardData(
    @SerializedName("brand_id")
    val brand_id: Int,
    @SerializedName("number")
    val number: String,
    @SerializedName("pin")
    val pin: String
) : GiftCertificate {

    @SerializedName("transaction_value")
    var value: Double? = null

    @SerializedName("customer_card_ref")
    val customer_card_ref: String = "Android-UUID"

    /**
     * A null value reads as 0.0; setting the amount fills value, which Gson writes out as
     * transaction_value.
     */
    override var cardAmount: Double
        get() = value ?: 0.0
        set(amount) {
            value = amount
        }
    override val cardCode: String get() = this.number
    override val cardPin: String? get() = this.pin
}
