package app.home.nav.dialog.state

/** A screen host that shows the bag's item count on its bag badge. */
interface BasketBadgeHolder {
    fun updateBasketBadge(count: Int)
}
