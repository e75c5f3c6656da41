package app.home.profile.leaderboard

/**
 * Calls predicate on every a() call; no result is cached.
 */
class BooleanSupplierAdapter(private val predicate: () -> Boolean) : q.x.f0.b_2.c {

    override fun a(): Boolean {
        return predicate()
    }
}
