/*
 * Deferred post-login action that asks the outer lambda's fragment view model to notify when this
 * product is back in stock.
 */
package com.lanvetro.app.shop.pdp

import app.pricing.BaseProduct

class LoginSuccessLambda(
    private val outer: ProductNotifyLambda,
    private val product: BaseProduct
) : Function0<Unit> {
    override fun invoke() = runNotifyMe()

    private fun runNotifyMe() {
        outer.fragment.viewModel.notifyMeWhenInStock(product)
    }
}
