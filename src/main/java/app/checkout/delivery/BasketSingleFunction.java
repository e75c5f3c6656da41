package app.checkout.delivery;

import io.reactivex.functions.Function;
import c1.d.v;

import com.lanvetro.mobile.service.retro.model.basket.Basket;

public final class BasketSingleFunction implements Function {
    public final v basketSingle;

    public BasketSingleFunction(v basketSingle) {
        this.basketSingle = basketSingle;
    }

    @Override
    public final Object apply(Object basket) throws Exception {
        // A non-Basket input throws ClassCastException. The basket itself is not returned, only
        // the stored basketSingle.
        MarsRepository.unwrapBasket(this.basketSingle, (Basket) basket);
        return this.basketSingle;
    }
}
