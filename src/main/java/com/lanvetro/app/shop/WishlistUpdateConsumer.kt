package com.lanvetro.app.shop

import c1.d.d0.f
import com.lanvetro.app.home.HomeNav
import com.lanvetro.mobile.service.retro.model.CustomerProductList
import app.home.nav.HomeNavBus

/**
 * Ignores the returned list and only signals that the wishlist changed. Null input is accepted.
 */
object WishlistUpdateConsumer : f<CustomerProductList> {
    override fun accept(t: CustomerProductList?) {
        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.wishListUpdate))
    }
}
