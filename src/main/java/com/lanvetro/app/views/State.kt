package com.lanvetro.app.views

/**
 * Look of one dot in a pager's dot indicator: the current page, another page, or a far page drawn
 * smaller.
 */
enum class State {
    ACTIVE,
    INACTIVE,
    SMALL
}
