package com.lanvetro.mobile.service.retro.model.payments.jigsaw

import app.core.shared.payments.giftcard.GiftCard
import com.google.gson.annotations.SerializedName

data class JigsawCardData(
    @SerializedName("brand_id")
    val brand_id: Int,
    @SerializedName("number")
    val number: String,
    @SerializedName("pin")
    val pin: String
) : GiftCard {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    @SerializedName("transaction_value")
    var value: Double? = null

    /**
     * Every card sends this same fixed value.
     */
    @SerializedName("customer_card_ref")
    val customer_card_ref: String = "Android-UUID"

    /**
     * An unset amount reads as 0.0.
     */
    override fun getCardAmount() = value ?: 0.0
    override fun getCardCode() = this.number
    override fun getCardPin() = this.pin
    override fun setCardAmount(amount: Double) {
        value = amount
    }
}
