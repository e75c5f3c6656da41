package app.checkout.delivery

import androidx.navigation.ui.AppBarConfiguration

/**
 * Calls the predicate every time onNavigateUp() runs; the result is never cached.
 */
class ReadyToPayCallback(private val predicate: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = predicate()
}
