package app.rx.adapter

/**
 * Lets a lambda serve as q.x.f0.b_2.c; each a() call reruns block.
 */
class BooleanSupplierAdapter(private val block: () -> Boolean) : androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = block()
}
