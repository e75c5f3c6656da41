/*
 * MvpView contract the presenter drives to toggle expansion, show a message and render a
 * DeliveryModel.
 */
package app.shop.nav.pdp.delivery;

import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface DeliveryView extends MvpView {

    void setExpanded(Boolean expanded);
    void showMessage(String message);
    void showDelivery(DeliveryModel items);

}
