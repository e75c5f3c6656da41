/*
 * RxJava mapping step that passes each incoming HashMap, with a fixed ShippingMethodResult, to
 * DeliveryPresenter.applyShippingDescriptions and then emits that same result object.
 */
package app.checkout.delivery;

import io.reactivex.functions.Function;

import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult;

import java.util.HashMap;

public final class ShippingMethodHashMapFunction implements Function<Object, ShippingMethodResult> {
    public final ShippingMethodResult shippingMethodResult;

    public ShippingMethodHashMapFunction(ShippingMethodResult shippingMethodResult) {
        this.shippingMethodResult = shippingMethodResult;
    }

    @Override
    public final ShippingMethodResult apply(Object hashMap) throws Exception {
        // A non-HashMap input fails the cast, and only the result object, not the map, goes on
        // downstream.
        DeliveryPresenter.applyShippingDescriptions(this.shippingMethodResult, (HashMap) hashMap);
        return this.shippingMethodResult;
    }
}
