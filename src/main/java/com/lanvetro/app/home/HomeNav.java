/*
 * Serializable navigation event for the home screen: a Type plus optional target, category,
 * toolbar config and URI. Both constructors set only the type and leave every other field null;
 * empty() and the no-argument constructor give a Type.none event.
 */
package com.lanvetro.app.home;

import android.net.Uri;

import com.lanvetro.mobile.service.retro.model.Category;

import java.io.Serializable;

public class HomeNav implements Serializable {

    public enum Type {
        none,
        zeroBasketCounter,
        dummy,
        basicNav,
        pushCheckout,
        category,
        wishListUpdate,
        basketUpdate,
        toolbarConfig,
        deepLink,
        scrollToTop,
    }

    public enum Target {
        home, shop, cart, wishlist, profile
    }

    public final Type type;
    public final Target target;
    public final Category category;
    public final ToolbarConfig toolbarConfig;
    public final Uri uri;

    public HomeNav(Type type) {
        this.type = type;
        this.target = null;
        this.category = null;
        this.toolbarConfig = null;
        this.uri = null;
    }

    /**
     * Returns a HomeNav of type none.
     */
    public static HomeNav empty() {
        // Equivalent to new HomeNav(Type.none).
        return new HomeNav();
    }

    public HomeNav() {
        this.type = Type.none;
        this.target = null;
        this.category = null;
        this.toolbarConfig = null;
        this.uri = null;
    }
}
