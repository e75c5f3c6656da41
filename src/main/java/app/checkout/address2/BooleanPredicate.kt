package app.checkout.address2

import app.nav.view.b_2

/**
 * Each a() call re-runs the lambda; the result is never cached.
 */
class BooleanPredicate(val predicate: () -> Boolean) : b_2.c {
    override fun a(): Boolean {
        return predicate.invoke()
    }
}
