package com.lanvetro.app.shop.util

/**
 * An entry of the colours map content asset: a swatch id and its colour name.
 */
class LanvetroColourModel(val id: Int? = null, val name: String? = null)
