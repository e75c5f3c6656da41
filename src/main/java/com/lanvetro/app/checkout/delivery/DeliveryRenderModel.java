/*
 * Immutable snapshot of the delivery screen: each constructor picks the State and fills only the
 * fields that state needs, leaving the rest null. Readers should check state first, then read the
 * matching field; for deliveryAddressAdded, whichever of deliveryAddress and clickCollectLocation
 * is non-null tells a typed address from a click-and-collect location.
 */
package com.lanvetro.app.checkout.delivery;

import com.lanvetro.mobile.service.retro.model.OrderAddress;
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation;
import com.lanvetro.mobile.service.retro.model.results.ShippingMethodResult;

public class DeliveryRenderModel {

    public static enum State {
        refreshing,
        refreshingDone,
        gotBasket,
        gotCustomer,
        gotShippingMethods,
        deliveryAddressAdded,
        error,
    }

    public final State state;
    public final ShippingMethodResult shippingMethodResult;
    public final OrderAddress deliveryAddress;
    public final ClickCollectLocation clickCollectLocation;
    public final Throwable errorCause;
    /**
     * Set only by the error constructor, together with errorCause; null in every other state.
     */
    public final Runnable retryAction;

    /**
     * Mutable and true by default; only the OrderAddress constructor overrides it with its
     * isEnabled argument, so every other model keeps true.
     */
    public boolean isDefaultAddress = true;

    public DeliveryRenderModel(State state) {
        this.state = state;
        this.shippingMethodResult = null;
        this.deliveryAddress = null;
        this.clickCollectLocation = null;
        this.errorCause = null;
        this.retryAction = null;
    }

    public DeliveryRenderModel(Throwable error, Runnable retry) {
        this.state = State.error;
        this.shippingMethodResult = null;
        this.deliveryAddress = null;
        this.clickCollectLocation = null;
        this.errorCause = error;
        this.retryAction = retry;
    }

    public DeliveryRenderModel(ShippingMethodResult shippingMethodResult) {
        this.state = State.gotShippingMethods;
        this.shippingMethodResult = shippingMethodResult;
        this.deliveryAddress = null;
        this.clickCollectLocation = null;
        this.errorCause = null;
        this.retryAction = null;
    }

    public DeliveryRenderModel(OrderAddress deliveryAddress, boolean isEnabled) {
        this.state = State.deliveryAddressAdded;
        this.shippingMethodResult = null;
        this.deliveryAddress = deliveryAddress;
        this.clickCollectLocation = null;
        this.errorCause = null;
        this.retryAction = null;
        this.isDefaultAddress = isEnabled;
    }

    /**
     * Shares deliveryAddressAdded with the OrderAddress constructor but sets clickCollectLocation
     * instead, leaving deliveryAddress null.
     */
    public DeliveryRenderModel(ClickCollectLocation clickCollectLocation) {
        this.state = State.deliveryAddressAdded;
        this.shippingMethodResult = null;
        this.deliveryAddress = null;
        this.clickCollectLocation = clickCollectLocation;
        this.errorCause = null;
        this.retryAction = null;
    }
}
