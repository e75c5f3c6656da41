package app.home.nav

import app.nav.view.b_2

/**
 * Lets a lambda serve as b_2.c; a() returns the lambda's result on each call.
 */
class BooleanPredicate(val action: () -> Boolean) : b_2.c {
    override fun a() = action()
}
