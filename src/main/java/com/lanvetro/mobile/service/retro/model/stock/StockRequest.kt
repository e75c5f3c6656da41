package com.lanvetro.mobile.service.retro.model.stock

/**
 * Asks for the stock of skus in a warehouse.
 */
class StockRequest(val productIds: List<String>, val warehouse: String) {
    constructor(productId: String, warehouse: String) : this(listOf(productId), warehouse)
}
