package app.rx.adapter

/**
 * Lets a lambda serve as AppBarConfiguration.OnNavigateUpListener; each onNavigateUp() call reruns block.
 */
class BooleanSupplierAdapter(private val block: () -> Boolean) : androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = block()
}
