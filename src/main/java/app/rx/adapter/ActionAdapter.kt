package app.rx.adapter

import io.reactivex.functions.Action

/**
 * Lets a lambda serve as an Action; block runs again on every run().
 */
class ActionAdapter(private val block: () -> Unit) : Action {
    override fun run() = block()
}
