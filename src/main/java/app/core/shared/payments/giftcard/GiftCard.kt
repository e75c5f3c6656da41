package app.core.shared.payments.giftcard

/**
 * A gift card entered at checkout: its code and PIN, and the amount to take from it.
 */
interface GiftCard {
    fun getCardAmount(): Double
    fun getCardCode(): String
    fun getCardPin(): String
    fun setCardAmount(amount: Double)
}
