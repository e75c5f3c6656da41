/*
 * Adapts the error path of DeliveryPresenter.updateBasketAddress to an RxJava Consumer. It
 * captures the presenter and each argument of that call when it is built. On accept it forwards
 * them, together with the received error, to dispatchAddressUpdateError, whose retry can then
 * replay the same address update.
 */
package app.checkout.delivery;

import android.content.Context;

import io.reactivex.functions.Consumer;

import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.OrderAddress;
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation;

public final class DeliveryErrorConsumer implements Consumer {

    public final DeliveryPresenter presenter;
    public final Context context;
    public final String basketId;
    public final Customer customer;
    public final OrderAddress address;
    public final ClickCollectLocation location;
    public final boolean useBillingAddress;
    public final String community;
    public final boolean notify;

    public DeliveryErrorConsumer(DeliveryPresenter presenter, Context context, String basketId, Customer customer, OrderAddress address, ClickCollectLocation location, boolean useBillingAddress, String community, boolean notify) {
        this.presenter = presenter;
        this.context = context;
        this.basketId = basketId;
        this.customer = customer;
        this.address = address;
        this.location = location;
        this.useBillingAddress = useBillingAddress;
        this.community = community;
        this.notify = notify;
    }

    @Override
    public final void accept(Object error) {
        // The raw Consumer hands over an Object; the cast relies on being used as a subscribe
        // error callback, which RxJava only feeds Throwables.
        this.presenter.dispatchAddressUpdateError(this.context, this.basketId, this.customer, this.address, this.location, this.useBillingAddress, this.community, this.notify, (Throwable) error);
    }
}
