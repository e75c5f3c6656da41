package app.home.profile.orders.details

import androidx.navigation.ui.AppBarConfiguration

/**
 * Adapts a lambda to the listener. The lambda's result tells navigation whether up was handled.
 */
internal class OrderBooleanInvoker(private val supplier: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = supplier.invoke()
}
