/*
 * Carries one update from the presenter to the fragment: a state plus the customer, error or retry
 * action that the state needs. Each constructor sets the state and leaves the unused fields null.
 */
package com.lanvetro.app.home.profile.paymentmethods

import com.lanvetro.mobile.service.retro.model.Customer

class PaymentOptionRenderModel {
    val state: State
    val customer: Customer?
    val throwable: Throwable?
    val onRetry: (() -> Unit)?

    constructor(state: State) {
        this.state = state
        customer = null
        throwable = null
        onRetry = null
    }

    constructor(customer: Customer) {
        this.state = State.gotCustomer
        this.customer = customer
        throwable = null
        onRetry = null
    }

    /**
     * Error models built here always carry both a throwable and a retry action. The single-state
     * constructor can also produce error, but with both of them null.
     */
    constructor(throwable: Throwable, onRetry: () -> Unit) {
        this.state = State.error
        customer = null
        this.throwable = throwable
        this.onRetry = onRetry
    }

    /**
     * refreshing and instrumentRemoved can only come from the single-state constructor, so they
     * never carry data.
     */
    enum class State { refreshing, gotCustomer, instrumentRemoved, error }
}
