/*
 * Adds an item to the outer check's lowStockItems when its fetched stock is below its quantity;
 * the emitted 0 is discarded by toCompletable.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.product.ProductItem

class EvtelorFacadeItemStockCheck(private val item: ProductItem, private val outer: EvtelorFacadeBasketStockCheck) : Function<Int, SingleSource<out Int>> {
    override fun apply(stock: Int): SingleSource<out Int> {
        // Stock 2 against quantity 3 is short; 3 against 3 is not.
        if (stock < item.quantity) {
            outer.lowStockItems.add(item)
        }
        return Single.just(0)
    }
}
