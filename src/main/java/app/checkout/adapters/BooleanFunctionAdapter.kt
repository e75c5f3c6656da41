package app.checkout.adapters

import app.nav.view.b_2

/**
 * Evaluates the predicate on every call, so each answer reflects current state.
 */
class BooleanFunctionAdapter(predicate: () -> Boolean) : b_2.c {

    private val predicate: () -> Boolean = predicate

    override fun a(): Boolean {
        return predicate()
    }
}
