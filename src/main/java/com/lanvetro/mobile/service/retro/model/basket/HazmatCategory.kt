/*
 * Holds a limit, a total quantity and a list of item strings.
 */
package com.lanvetro.mobile.service.retro.model.basket

class HazmatCategory(
        var limit: Int = 0,
        var totalQty: Int = 0,
        var itemsList: List<String> = emptyList()
)
