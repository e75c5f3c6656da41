package app.home.nav

import androidx.navigation.ui.AppBarConfiguration

/**
 * Lets a lambda serve as AppBarConfiguration.OnNavigateUpListener; onNavigateUp() returns the lambda's result on each call.
 */
class BooleanPredicate(val action: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = action()
}
