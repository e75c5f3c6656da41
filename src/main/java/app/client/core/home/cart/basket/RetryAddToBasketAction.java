package app.client.core.home.cart.basket;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Pending action that adds the selected product to the basket once the user has logged in.
 */
public final class RetryAddToBasketAction implements Function0<kotlin.Unit> {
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
    public final kotlin.Unit invoke() {
        presenter.resumeAddToBasketAction(activity);
        return null;
    }
}
