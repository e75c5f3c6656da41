/*
 * Wraps one BasicItemData as a cart entry.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class CartItem(val basicItemData: BasicItemData)
