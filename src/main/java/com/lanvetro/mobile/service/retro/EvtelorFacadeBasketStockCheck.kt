/*
 * Checks stock in one warehouse for every non-premier basket item and runs the per-item checks
 * together through Completable.merge. Each item whose stock falls short is added to lowStockItems.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem

class EvtelorFacadeBasketStockCheck(private val facade: EvtelorFacade, private val warehouse: String, val lowStockItems: ArrayList<ProductItem?>) : Function<Basket, CompletableSource> {
    override fun apply(it: Basket): CompletableSource {
        return Completable.merge(run {
            // A basket with no product items gives an empty merge, which completes at once.
            it.product_items?.filterNot {
                it.isPremier
            }?.map {item ->
                facade.getStockForProduct(item.product_id, warehouse, throwIfEmpty = true)
                        .flatMap(EvtelorFacadeItemStockCheck(item, this))
                        .toCompletable()
            } ?: emptyList()
        })
    }
}
