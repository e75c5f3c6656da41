/*
 * RxJava mapping step that hands each incoming Basket, with a stored Single, to
 * DeliveryPresenter.unwrapBasket.
 */
package app.checkout.delivery;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.basket.Basket;

public final class BasketSingleFunction implements Function {
    public final Single basketSingle;

    public BasketSingleFunction(Single basketSingle) {
        this.basketSingle = basketSingle;
    }

    @Override
    public final Object apply(Object basket) throws Exception {
        // A non-Basket input fails the cast, and the result is always the stored Single, not the
        // basket.
        DeliveryPresenter.unwrapBasket(this.basketSingle, (Basket) basket);
        return this.basketSingle;
    }
}
