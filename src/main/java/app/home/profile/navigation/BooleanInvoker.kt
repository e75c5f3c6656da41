/*
 * Lets a Boolean lambda act as a navigate-up listener by calling it each time.
 */
package app.home.profile.navigation

import androidx.navigation.ui.AppBarConfiguration

internal class BooleanInvoker(private val supplier: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = supplier.invoke()
}
