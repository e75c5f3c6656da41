package app.home.profile.pedometer

/**
 * Calls predicate on every a() call; no result is cached.
 */
class BooleanPredicateAdapter(private val predicate : () -> Boolean) : q.x.f0.b_2.c {

    override fun a(): Boolean {
        return predicate.invoke()
    }
}
