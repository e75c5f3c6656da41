/*
 * Carries one update for the wishlist-add screen. The state decides whether product or
 * errorMessage is set, and the single-State constructor leaves both null, as for refreshing,
 * addSuccess or loginRequired.
 */
package com.lanvetro.app.home.cart.basket;

import com.lanvetro.mobile.service.retro.model.product.PDPProduct;

public class WishlistAddRenderModel {


    public enum State {
        refreshing, productFetched, addSuccess, loginRequired, error
    }

    public final String errorMessage;
    public final State state;

    public final PDPProduct product;

    public WishlistAddRenderModel(State state) {
        this.state = state;
        this.product = null;
        this.errorMessage = null;
    }

    public WishlistAddRenderModel(PDPProduct product) {
        state = State.productFetched;
        this.product = product;
        this.errorMessage = null;
    }

    public WishlistAddRenderModel(String e) {
        state = State.error;
        this.product = null;
        this.errorMessage = e;
    }
}
