/*
 * Ignores the wishlist it receives and posts a wishlist-update navigation event on the HomeNavBus
 * instance.
 */
package com.lanvetro.app.shop

import io.reactivex.functions.Consumer
import com.lanvetro.app.home.HomeNav
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import app.home.nav.HomeNavBus

object WishlistUpdateConsumer : Consumer<CustomerProductList> {
    override fun accept(t: CustomerProductList?) {
        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
    }
}
