/*
 * Adapts a Boolean-returning lambda into the navigation library's up-navigation listener,
 * returning whatever the lambda yields.
 */
package app.checkout.adapters

import androidx.navigation.ui.AppBarConfiguration

class BooleanFunctionAdapter(predicate: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {

    private val predicate: () -> Boolean = predicate

    override fun onNavigateUp(): Boolean {
        return predicate()
    }
}
