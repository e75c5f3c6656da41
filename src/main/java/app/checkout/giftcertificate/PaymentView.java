/*
 * Declares the view contract for the payment screen under the Mosby MVP library: rendering a
 * model, showing the selected method, amounts and errors, confirming an order, and finishing.
 */
package app.checkout.giftcertificate;

import com.lanvetro.app.checkout.payment.PaymentRenderModel;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface PaymentView extends MvpView {

  void render(PaymentRenderModel renderModel);

  void setSelectedPayment(String paymentMethodId, Boolean isGiftCertificate);

  void showAmount(Double remainingAmount);

  void showError(Throwable error);

  void finish();
  void onOrderConfirmed(String orderNo);
  void showGeneralError();
  void continuePayment();
}
