/*
 * Parses stock per sku; missing fields default to empty or zero.
 */
package com.lanvetro.mobile.service.retro.model.stock

/**
 * Stock per sku.
 */
class StockResponse(val inventory: List<Inventory> = emptyList()) {
    class Inventory(val sku: String = "", val quantity: Int = 0)
}
