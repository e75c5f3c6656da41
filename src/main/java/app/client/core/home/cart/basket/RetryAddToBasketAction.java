package app.client.core.home.cart.basket;

import android.app.Activity;

import g1.q.b.a_2;

/**
 * Pending action that adds the selected product to the basket once the user has logged in.
 */
public final class RetryAddToBasketAction implements a_2 {
    /**
     * Holds presenter and activity until invoke runs. addToBasket asks for login again if the user
     * is still logged out.
     */
    public final BasketPresenter presenter;
    public final Activity activity;

    public RetryAddToBasketAction(BasketPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        presenter.resumeAddToBasketAction(activity);
        return null;
    }
}
