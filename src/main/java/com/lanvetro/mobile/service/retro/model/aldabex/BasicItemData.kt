/*
 * One item's data with an Amount price; every field is required.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class BasicItemData(
    val category: String,
    val name: String,
    val price: Amount,
    val productId: String,
    val quantity: Int,
    val type: String
)
