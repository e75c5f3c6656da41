package com.lanvetro.mobile.service.retro.model.payments

/**
 * Creates an order from a basket, or (with no basket) asks for an order's basket back.
 */
class CommitOrder(val basket_id: String?, val c_recoverBasket: Boolean = false) {
    companion object {
        @JvmStatic
        fun commitForBasket(basketId: String) = CommitOrder(basketId)

        @JvmStatic
        fun commitToRecoverBasket() = CommitOrder(null, true)
    }
}
