/*
 * RxJava mapping step that passes each incoming List, with a fixed ShippingMethodResult, to
 * DeliveryPresenter.applyPreciseDeliveryDates and then emits that same result object.
 */
package app.checkout.delivery;

import io.reactivex.functions.Function;

import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult;

import java.util.List;

public final class ShippingMethodListFunction implements Function<Object, ShippingMethodResult> {
    public final ShippingMethodResult shippingMethodResult;

    public ShippingMethodListFunction(ShippingMethodResult shippingMethodResult) {
        this.shippingMethodResult = shippingMethodResult;
    }

    @Override
    public final ShippingMethodResult apply(Object list) throws Exception {
        // A non-List input fails the cast, and only the result object, not the list, goes on
        // downstream.
        DeliveryPresenter.applyPreciseDeliveryDates(this.shippingMethodResult, (List) list);
        return this.shippingMethodResult;
    }
}
