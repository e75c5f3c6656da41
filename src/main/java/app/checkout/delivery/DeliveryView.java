/*
 * Declares the screen calls DeliveryPresenter makes: renderModel receives every state and error
 * model from render, while the other methods show basket, shipping, coupon and supplier feedback
 * directly.
 */
package app.checkout.delivery;

import com.lanvetro.app.checkout.delivery.DeliveryRenderModel;
import com.lanvetro.mobile.service.retro.model.basket.Basket;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface DeliveryView extends MvpView {
    void showNoCollectSuppliers();

    void showSelectedShipping(Basket basket);

    void showCouponError(String message);

    void clearErrors();

    void showCouponApplied(String coupon, String message);

    void showCouponRemoved();

    void renderModel(DeliveryRenderModel model);

    void showBasket(Basket basket);
}
