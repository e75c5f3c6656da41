package app.home.nav.products

import androidx.navigation.ui.AppBarConfiguration

/**
 * Same as BooleanPredicate: onNavigateUp() returns the lambda's result on each call.
 */
class BooleanPredicateAdapter(val action: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = action()
}
