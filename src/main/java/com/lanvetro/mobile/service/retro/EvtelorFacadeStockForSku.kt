package com.lanvetro.mobile.service.retro

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.stock.StockResponse

class EvtelorFacadeStockForSku(private val sku: String) : Function<StockResponse, SingleSource<out Int>> {
    override fun apply(it: StockResponse): SingleSource<out Int> {
        // The first matching SKU wins if it is listed more than once. A missing SKU gives zero
        // stock rather than an error.
        for (inventory in it.inventory) {
            if (inventory.sku == sku) {
                return Single.just(inventory.quantity)
            }
        }
        //If we reach here, the products' SKU is not in current stock
        return Single.just(0)
    }
}
