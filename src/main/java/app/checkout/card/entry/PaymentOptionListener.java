/*
 * Mosby MVP view contract that is called with the render model of a payment option that changed.
 */
package app.checkout.card.entry;

import com.lanvetro.app.home.profile.paymentmethods.PaymentOptionRenderModel;

public interface PaymentOptionListener extends com.hannesdorfmann.mosby3.mvp.MvpView {
   void onPaymentOptionChanged(PaymentOptionRenderModel model);
}
