package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.cart.temporal.TemporalIdStore
import app.pricing.BaseProduct
import com.lanvetro.coast.R

/**
 * The heart on a product: selected while the product is in the wishlist (as TemporalIdStore
 * knows it, local adds and removes included).
 */
class WishlistHeartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var product: BaseProduct? = null
        set(value) {
            field = value
            refresh()
        }

    val isWishlisted: Boolean
        get() = TemporalIdStore.isInProductList(product?.productId)

    init {
        setImageResource(R.drawable.ic_wishlist)
    }

    /** A tap adds the product when it is not in the wishlist yet, and removes it otherwise. */
    fun shouldAddToWishlist(): Boolean = !isWishlisted

    fun markAdded() {
        product?.let { TemporalIdStore.markAdded(it.productId) }
        refresh()
    }

    fun refresh() {
        isSelected = isWishlisted
        alpha = if (isSelected) 1f else 0.5f
    }
}
