package app.rx.adapter

/**
 * Lets a lambda serve as q.x.f0.b_2.c; each a() call reruns block.
 */
class BooleanSupplierAdapter(private val block: () -> Boolean) : q.x.f0.b_2.c {
    override fun a(): Boolean = block()
}
