package app.checkout.address

import androidx.navigation.ui.AppBarConfiguration

/**
 * Each onNavigateUp() call re-runs the lambda; the result is never cached.
 */
class BooleanPredicate(val predicate: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return predicate.invoke()
    }
}
