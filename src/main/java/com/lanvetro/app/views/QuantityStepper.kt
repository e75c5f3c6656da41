package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppCache
import app.dialog.DecrementClickListener
import app.dialog.IncrementClickListener
import app.evtelor.EvtelorFacadeHolder
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The quantity picker of the add-to-bag sheet (view_quantity_stepper). Its range is 1 to the
 * selected variant's stock, capped by the store's per-item maximum; the stock is fetched when a
 * variant is set and reported through the stock listener (null while unknown).
 */
class QuantityStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var quantity: Int = 0
        set(value) {
            field = value
            quantityLabel.text = value.toString()
        }

    /** The quantity the line had when the sheet opened (bag or wishlist edit). */
    var originalQuantity: Int? = null

    private var isBasket = false
    private var isWishlist = false
    private var stock: Int? = null
    private var onStockUpdated: ((Int?) -> Unit)? = null
    private var stockRequest: Disposable? = null
    private val quantityLabel: TextView
    private val increment: android.view.View
    private val decrement: android.view.View

    init {
        inflate(context, com.lanvetro.coast.R.layout.view_quantity_stepper, this)
        quantityLabel = findViewById(com.lanvetro.coast.R.id.quantity)
        increment = findViewById(com.lanvetro.coast.R.id.increment)
        decrement = findViewById(com.lanvetro.coast.R.id.decrement)
        increment.setOnClickListener(IncrementClickListener(this))
        decrement.setOnClickListener(DecrementClickListener(this))
    }

    fun setBasket(isBasket: Boolean) {
        this.isBasket = isBasket
    }

    fun setWishlist(isWishlist: Boolean) {
        this.isWishlist = isWishlist
    }

    fun setOnStockUpdated(listener: (Int?) -> Unit) {
        onStockUpdated = listener
    }

    /** Loads the stock of the variant; no variant means no stock. */
    fun setVariant(variant: PDPProduct.Variant?) {
        stockRequest?.dispose()
        updateStock(null)
        val productId = variant?.product_id ?: return
        val warehouse = AppCache.getAppConfig(context).stock_warehouse_id
        stockRequest = EvtelorFacadeHolder.facadeFor(context)
            .getStockForProduct(productId, warehouse)
            .subscribe({ updateStock(it) }) { Timber.e(it); updateStock(0) }
    }

    private fun updateStock(stock: Int?) {
        this.stock = stock
        if (stock != null && quantity > maxQuantity()) quantity = maxQuantity()
        if (stock != null && stock > 0 && quantity == 0) quantity = 1
        onStockUpdated?.invoke(stock)
    }

    private fun maxQuantity(): Int =
        minOf(stock ?: 0, AppCache.getAppConfig(context).maxQuantityForSingleItem)

    fun increment() {
        if (isEnabled && quantity < maxQuantity()) quantity += 1
    }

    fun decrement() {
        if (isEnabled && quantity > 1) quantity -= 1
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        increment.isEnabled = enabled
        decrement.isEnabled = enabled
    }
}
