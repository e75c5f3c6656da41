/*
 * View contract: the presenter pushes each CheckoutRenderModel to the screen through one method.
 */
package app.checkout.payment;

import com.lanvetro.app.checkout.CheckoutRenderModel;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CheckoutView extends MvpView {

    void showRenderModel(CheckoutRenderModel renderModel);
}
