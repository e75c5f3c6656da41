/*
 * Carries one update for the payment screen: either a bare State, or the error state together with
 * its Throwable and an optional retry callback.
 */
package com.lanvetro.app.checkout.payment

class PaymentRenderModel {

    enum class State {
        refreshing,
        refreshingDone,
        gotBasket,
        gotCustomer,
        gotShippingMethods,
        error,
        generalPaymentError,
        gotCashOnDeliveryFee,
        gotStoreCredit
    }

    constructor(state: State) {
        this.state = state
        error = null
        retryAction = null
    }

    /**
     * Always sets state to error; the Throwable and the retry callback may each be null.
     */
    constructor(error: Throwable?, callback: (() -> Unit)?) {
        state = State.error
        this.error = error
        retryAction = callback
    }
    val state: State
    val error: Throwable?
    val retryAction: (() -> Unit)?
}
