/*
 * Wraps a Boolean-returning lambda as an AppBarConfiguration navigate-up listener and returns its
 * result.
 */
package app.shop.nav.menu

class BooleanLambdaWrapper(private val block: () -> Boolean): androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean {
        return block()
    }
}
