package app.shop.nav.pdp.delivery;

import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel;

import app.core.mvp.view.BaseView;

/**
 * Screen contract for delivery: expanded state, a message and the delivery model.
 */
public interface DeliveryView extends BaseView {

    void setExpanded(Boolean expanded);
    void showMessage(String message);
    void showDelivery(DeliveryModel items);

}
