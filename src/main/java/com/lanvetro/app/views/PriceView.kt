/*
 * bindPrice stores the bag flag and currency, then hands both totals to setPrices, which picks the
 * shown price and which struck-through view to use. setPrices can be called on its own; it uses
 * whatever currency and bag flag were last set, so bind first.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.CurrencyFormatter
import app.pricing.BaseProduct
import com.lanvetro.coast.R

/**
 * A product's price (view_price): the current price, and when a promotion lowers it, the base
 * price struck through (on its own row in the bag) and the discount.
 */
class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var currency: String? = null

    private val price: TextView
    private val oldPrice: TextView
    private val oldPriceNewRow: TextView
    private val discount: TextView
    /**
     * Chooses old_price_new_row over old_price for the struck price; false until bindPrice runs.
     */
    private var bagView = false

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_price, this)
        price = findViewById(R.id.price)
        oldPrice = findViewById(R.id.old_price)
        oldPriceNewRow = findViewById(R.id.old_price_new_row)
        discount = findViewById(R.id.discount)
    }

    /** Shows the product's price for its selected colour, times quantity. */
    fun bindPrice(product: BaseProduct, quantity: Int, bagView: Boolean) {
        this.bagView = bagView
        currency = product.currency
        setPrices(product.getBasePrice()?.times(quantity), product.getPromoPrice()?.times(quantity))
    }

    fun setPrices(base: Double?, promo: Double?) {
        // A promotion counts only when both prices exist and promo is strictly lower; equal prices
        // show a single price.
        val onPromo = base != null && promo != null && promo < base
        // Without a promotion this shows base, or promo when base is null; base 50 with promo 40
        // shows 40.
        price.text = CurrencyFormatter.formatPrice(context, if (onPromo) promo else base ?: promo, currency)
        val struck = if (bagView) oldPriceNewRow else oldPrice
        (if (bagView) oldPrice else oldPriceNewRow).visibility = View.GONE
        struck.visibility = if (onPromo) View.VISIBLE else View.GONE
        discount.visibility = if (onPromo) View.VISIBLE else View.GONE
        if (onPromo) {
            struck.text = CurrencyFormatter.formatPrice(context, base, currency)
            struck.paintFlags = struck.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Base 50, promo 40: 1 − 0.8 = 0.2, shown as -20%. Base 3, promo 2 gives 33.3, rounded
            // to -33%.
            discount.text = "-${Math.round((1 - promo!! / base!!) * 100)}%"
        }
    }
}
