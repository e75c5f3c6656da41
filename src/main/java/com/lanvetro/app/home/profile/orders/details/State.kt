/*
 * Enumerates five order-details screen states, from loading to number copied.
 */
package com.lanvetro.app.home.profile.orders.details

enum class State {
    SHOW_LOADING, GO_BACK, ERROR, SHOW_HELP_ASSET, ORDER_NO_COPIED
}
