package app.home.profile.pedometer

/**
 * Calls predicate on every onNavigateUp() call; no result is cached.
 */
class BooleanPredicateAdapter(private val predicate : () -> Boolean) : androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean {
        return predicate.invoke()
    }
}
