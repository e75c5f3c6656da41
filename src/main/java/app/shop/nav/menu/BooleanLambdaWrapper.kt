package app.shop.nav.menu

class BooleanLambdaWrapper(private val block: () -> Boolean): q.x.f0.b_2.c {

    /**
     * block runs again on every call. Its result is not stored.
     */
    override fun a(): Boolean {
        return block()
    }
}
