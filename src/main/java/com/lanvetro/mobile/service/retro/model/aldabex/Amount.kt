/*
 * Pairs a local-currency amount and its currency, both held as strings.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class Amount(
    val amountLocalCurrency: String = "",
    val currency: String = ""
)
