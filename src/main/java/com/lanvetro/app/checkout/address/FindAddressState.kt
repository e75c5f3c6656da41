package com.lanvetro.app.checkout.address

/** What the find-address screen is doing: a lookup is running, or it is done. */
enum class FindAddressState {
    LOADING,
    LOADED
}
