package app.checkout.delivery

import app.nav.view.b_2

/**
 * Calls the predicate every time a() runs; the result is never cached.
 */
class ReadyToPayCallback(private val predicate: () -> Boolean) : b_2.c {
    override fun a() = predicate()
}
