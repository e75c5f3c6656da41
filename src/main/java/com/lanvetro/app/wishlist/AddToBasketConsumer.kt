/*
 * When one wishlist item is added, this handles the freshly fetched basket. A second premier item
 * is blocked with a popup. Otherwise the items are submitted, and the success and error consumers
 * receive this object so they can read its model and items.
 */
package com.lanvetro.app.wishlist

import app.common.OneShot
import com.lanvetro.app.basket.hasPremierInBasket
import io.reactivex.functions.Consumer
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem

class AddToBasketConsumer(
    val model: WishlistViewModel,
    val items: ArrayList<ProductItem>,
    val item: CustomerProductListItem
) : Consumer<Basket> {

    override fun accept(t: Basket) {
        // Only the first item is checked, so items must hold at least one element or indexing
        // throws.
        val premierAlreadyInBasket = items[0].isPremier && t.hasPremierInBasket()
        if (premierAlreadyInBasket) {
            model.popupEvent.postValue(OneShot(WishlistViewModel.Popup.PREMIER_IS_IN_BASKET))
            return
        }

        model.disposables.add(
            model.basketRepo.addItemsToBasket(items).subscribe(
                AddToBasketSuccessConsumer(this),
                AddToBasketErrorConsumer(this)
            )
        )
    }
}
