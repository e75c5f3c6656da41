package app.home.profile.leaderboard

/**
 * Calls predicate on every onNavigateUp() call; no result is cached.
 */
class BooleanSupplierAdapter(private val predicate: () -> Boolean) : androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean {
        return predicate()
    }
}
