/*
 * No-argument function that runs the retry action if one was given, and otherwise does nothing.
 */
package com.lanvetro.app.shop.pdp

class ShowErrorLambda(private val onRetry: Runnable?) :
    Function0<Unit> {
    override fun invoke() = retry()
    private fun retry() {
        onRetry?.run()
    }
}
