package app.pricing

/**

Domain-level price DTO.

base: original price
promo: discounted price (if any)
currency: currency of the prices
discountPercentage: rounded integer % off
 */

data class BooPrice(
val base: Double?,
val promo: Double?,
val currency: String,
val discountPercentage: Int? = null
)
