/*
 * When adding to the basket fails, this switches loading off, emits the error once, and broadcasts
 * wishlist and basket updates so both views refresh.
 */
package com.lanvetro.app.wishlist

import app.home.nav.HomeNavBus
import app.common.OneShot
import io.reactivex.functions.Consumer
import com.lanvetro.app.home.HomeNav

class AddToBasketErrorConsumer(private val addToBasket: AddToBasketConsumer) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        addToBasket.model.loadingState.setValue(WishlistViewModel.State.LOADING_OFF)
        addToBasket.model.errorEvent.postValue(OneShot(t))
        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
    }
}
