package app.client.core.home.cart.basket;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Pending action that refreshes the customer once the user has logged in.
 */
public final class RetryRefreshAction implements Function0<kotlin.Unit> {
    /**
     * Holding the activity keeps it reachable for as long as this pending callback is stored.
     */
    public final BasketPresenter presenter;
    public final Activity activity;

    public RetryRefreshAction(BasketPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke() {
        presenter.resumeRefreshCustomerAction(activity);
        return null;
    }
}
