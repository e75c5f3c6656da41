package com.lanvetro.app.wishlist

import app.home.nav.HomeNavBus
import app.common.OneShot
import io.reactivex.functions.Consumer
import com.lanvetro.app.home.HomeNav
import com.lanvetro.mobile.service.retro.model.basket.Basket

class AddToBasketSuccessConsumer(private val addToBasket: AddToBasketConsumer) : Consumer<Basket> {
    override fun accept(t: Basket?) {
        with(addToBasket.model) {
            // refresh = false suppresses the count event for this removal, but the wishlist still
            // reloads once the removal completes.
            removeWishlistItem(
                addToBasket.items[0].item_id, refresh = false
            )

            addedItemsEvent.postValue(
                OneShot(
                    listOf(addToBasket.item)
                )
            )
            // Both update events are posted after the add succeeds, and the basket is marked as
            // fetched.
            HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
            HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.basketUpdate))
            basketRepo.markBasketFetched()
            loadingState.setValue(WishlistViewModel.State.LOADING_OFF)
        }
    }
}
