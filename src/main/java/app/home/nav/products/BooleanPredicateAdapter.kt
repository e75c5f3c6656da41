package app.home.nav.products

import app.nav.view.b_2

/**
 * Same as BooleanPredicate: a() returns the lambda's result on each call.
 */
class BooleanPredicateAdapter(val action: () -> Boolean) : b_2.c {
    override fun a() = action()
}
