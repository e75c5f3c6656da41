/*
 * Carries one update for the basket screen. Each constructor fixes the state and fills only the
 * fields that state needs, leaving the rest null, so a renderer should switch on state before
 * reading any field.
 */
package com.lanvetro.app.home.cart.basket;

import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.basket.Basket;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;
import com.lanvetro.mobile.service.retro.model.product.ProductItem;

import java.util.List;

public class BasketRenderModel {


    public enum State {
        refreshing, productFetched, addSuccess, loginRequired, error, getNotifyMe
    }

    public final Throwable error;
    public final State state;
    public final List<ProductItem> items;
    /**
     * retryAction, basket and customer are not final and start null. The error, addSuccess and
     * getNotifyMe constructors set them, in that order.
     */
    public Runnable retryAction = null;
    public Basket basket = null;

    public final PDPProduct product;

    public Customer customer;

    /**
     * Takes any state, including productFetched or error, but through this path product, error and
     * items all stay null.
     */
    public BasketRenderModel(State state) {
        this.state = state;
        this.product = null;
        this.error = null;
        this.items = null;
    }

    public BasketRenderModel(PDPProduct product) {
        state = State.productFetched;
        this.product = product;
        this.error = null;
        this.items = null;
    }

    public BasketRenderModel(Throwable e, Runnable retry) {
        state = State.error;
        this.product = null;
        this.retryAction = retry;
        this.error = e;
        this.items = null;
    }

    public BasketRenderModel(List<ProductItem> items, Basket basket) {
    	state = State.addSuccess;
        this.basket = basket;
        this.product = null;
        this.items = items;
        this.error = null;
    }

    /**
     * getNotifyMe is the only state here that pairs a product with a customer.
     */
    public BasketRenderModel(PDPProduct product, Customer c) {
        state = State.getNotifyMe;
        this.basket = null;
        this.product = product;
        this.items = null;
        this.error = null;
        this.customer = c;
    }
}
