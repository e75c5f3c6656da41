package app.rx.adapter

import c1.d.d0.a_2

/**
 * Lets a lambda serve as a_2; block runs again on every run().
 */
class ActionAdapter(private val block: () -> Unit) : a_2 {
    override fun run() = block()
}
