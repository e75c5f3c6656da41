package app.checkout.payment;

import com.lanvetro.app.checkout.CheckoutRenderModel;

import shop.mvp.framework.core.BaseView;

/**
 * The presenter sends every checkout state change through showRenderModel.
 */
public interface CheckoutView extends BaseView {

    void showRenderModel(CheckoutRenderModel renderModel);
}
