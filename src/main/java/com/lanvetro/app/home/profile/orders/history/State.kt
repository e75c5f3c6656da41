/*
 * These are the screen states that renderState turns into zero-state changes or navigation.
 */
package com.lanvetro.app.home.profile.orders.history

enum class State {
    IS_LOADING,
    ERROR,
    ODER_HISTORY_IS_EMPTY,
    GO_SHOPPING
}
