package com.lanvetro.app.checkout

/** Checkout events the payment view model publishes to the checkout host. */
enum class ObservableState {
    PAYMENT_COMPLETED
}
