/*
 * Runs the ZipPay checkout for the current basket and then sends the user to a web view to approve
 * the payment. pay() chains the remote calls in order: set the basket email, add a ZipPay payment
 * instrument, save the returned basket, commit the basket, and complete the order with the ZipPay
 * amount. On success the order is stored on the checkout activity. payWithInstrument then
 * completes each Jigsaw card in the basket, one call after another, before opening the ZipPay web
 * view. Both subscriptions are registered with DisposableManager under TAG, which is removed when
 * a child view is removed or the view is detached.
 */
package checkout.zippay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.zip_pay.ZipPayWebViewActivity
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.ZipPayPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.gson.Gson
import app.core.AppPrefs
import app.checkout.payment.AppSessionStore
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.checkout.giftcertificate.paymentoptions.PaymentViewOptions
import app.databinding.ZipPayPaymentBinding
import app.evtelor.EvtelorFacadeHolder
import app.common.ActivityUtils
import app.error.DisposableManager
import app.error.ErrorDisplay
import timber.log.Timber

class ZipPayPaymentView(context: Context) : FrameLayout(context), PaymentMethodView {

    private val binding: ZipPayPaymentBinding =
        ZipPayPaymentBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned only in pay(). The error paths and callbacks read it, so they must not run before
     * pay() has been called.
     */
    lateinit var listener: PaymentResponseListener

    var options: PaymentViewOptions = PaymentViewOptions()
        set(value) {
            // Each assignment refreshes the threshold warning. When the icon is hidden, the
            // provider-redirect message is written as well.
            field = value
            showOptionsWarning()
            if (!value.showIcon) {
                showProviderWarning()
            }
        }

    companion object {
        // used to identify the disposable for this class
        private val TAG = ZipPayPaymentView::class.java.simpleName
    }

    private fun showProviderWarning() {
        // Removes all compound drawables so the message shows as plain text, with the ZipPay name
        // filled into the format string.
        binding.warningText.setCompoundDrawables(null, null, null, null)
        binding.warningText.text =
            String.format(
                context.getString(R.string.taken_to_provider_warning),
                resources.getString(R.string.zippay)
            )
    }


    private fun payWithInstrument(orderResponse: OrderResponse, basket: Basket, index: Int) {
        // Ends the recursion once index reaches the number of Jigsaw cards, and an empty list goes
        // straight to ZipPay. With two cards, indexes 0 and 1 are completed and index 2 falls
        // through to the else branch.
        if (!basket.jigsawCards.isEmpty() && index < basket.jigsawCards.size) {
            // The instrument id is the index-th instrument whose method id is "Jigsaw", so basket
            // card order must match instrument order in the response. Each completed order
            // response is passed into the next step.
            DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(context)
                .completeOrder(
                    GiftCertCompleteOrderPayload.createPayLoad(
                        basket.jigsawCards[index].amount,
                        context,
                        true
                    ),
                    orderResponse.order_no,
                    orderResponse.payment_instruments!!
                        .filter { paymentInstrument -> paymentInstrument.payment_method_id == "Jigsaw" }
                        .get(index).payment_instrument_id
                )
                .subscribe({ response: OrderResponse ->

                    payWithInstrument(response, basket, index + 1)
                },
                    { throwable: Throwable? ->
                        Timber.e(
                            throwable
                        )
                        // A failure on any card stops the chain, and the remaining cards and the
                        // ZipPay step are not attempted.
                        listener.onFailure(throwable)
                    }), TAG
            )
        } else {
            val paymentInstrument = orderResponse.getPaymentInstrument("ZipPay")
            // Without both the redirect URL and the ZipPay id the web view cannot be opened, so an
            // error dialog is shown instead.
            if (paymentInstrument.zipPayUrl == null || paymentInstrument.zipPayId == null) {
                showPaymentError(orderResponse.order_no)
            } else {
                ZipPayWebViewActivity.start(
                    ActivityUtils.getActivity(context),
                    paymentInstrument.zipPayUrl!!,
                    paymentInstrument.zipPayId!!,
                    orderResponse.order_no,
                    32
                )
            }
        }

    }

    private fun showPaymentError(orderNumber: String) {
        // Hides progress first, then hands the order number and a Runnable that shows the
        // payment-error alert to the listener's dialog handling.
        listener.setProgressVisible(false)
        listener.showDialog(orderNumber, Runnable {
            ErrorDisplay.showAlertDialog(
                context,
                context.getString(R.string.payment_error),
                context.getString(R.string.Payment_error_message),
                null,
                null,
                true
            )
        })
    }

    /**
     * Shows the layout with the threshold error, or hides it when the options have none.
     */
    private fun showOptionsWarning() {
        // Both null and empty count as no error here, and either one hides the warning layout.
        if (!options.thresholdError.isNullOrEmpty()) {
            binding.warningLayout.root.visibility = View.VISIBLE
            binding.warningLayout.warningText.text = options.thresholdError
        } else {
            binding.warningLayout.root.visibility = View.GONE
        }
    }

    override fun inputValid(): Boolean {
        // Input is valid only when no threshold error is set.
        return options.thresholdError == null
    }

    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        //release resources for this class
        DisposableManager.getInstance().remove(TAG)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the subscriptions registered under TAG, the same as onViewRemoved, so removal also
        // happens when the view leaves the window.
        DisposableManager.getInstance().remove(TAG)
    }

    override fun pay(responseListener: PaymentResponseListener) {
        // Saves the listener before any request starts, because every later callback reports
        // through it.
        listener = responseListener
        responseListener.setProgressVisible(true)
        // The basket is read once, and its id and gift-card list are used throughout the chain,
        // including by payWithInstrument.
        val currentBasket = AppSessionStore.getInstance().getBasket(context)
        val token = SecurePrefs.getOrCreate(context).userEmail
        // The ZipPay instrument amount is the order total minus gift certificates, so Jigsaw cards
        // cover the rest.
        DisposableManager.getInstance().add(
            EvtelorFacadeHolder.facadeFor(context).setBasketEmailSingle(token, currentBasket.basket_id)
                .flatMap { responseBody ->
                    EvtelorFacadeHolder.facadeFor(context)
                        .addPaymentInstrument(
                            context,
                            AppPrefs.fromContext(context)
                                .customerId!!,
                            BasketPaymentInstrumentRequest(
                                currentBasket.getOrderTotalMinusGiftCertificates(),
                                null, "ZipPay"
                            )
                        )
                }
                .doOnSuccess {
                    // Saves the basket returned by addPaymentInstrument before the commit step
                    // runs.
                    AppSessionStore.getInstance().saveBasket(context, it)
                }
                .flatMap {
                    // The commit uses the basket id captured at the start, not the one from the
                    // saved basket.
                    EvtelorFacadeHolder.facadeFor(context)
                        .commitBasket(currentBasket.basket_id)
                }
                .flatMap { paymentResponse ->
                    EvtelorFacadeHolder.facadeFor(context)
                        .completeOrder(
                            ZipPayPayload().apply {
                                // The commit response is turned into a string and parsed into an
                                // OrderResponse three times, to read the ZipPay amount, the order
                                // number and the ZipPay instrument id.
                                this.amount = Gson().fromJson(
                                    paymentResponse.toString(),
                                    OrderResponse::class.java
                                ).getPaymentInstrument("ZipPay")!!.amount!!
                            },
                            Gson().fromJson(
                                paymentResponse.toString(),
                                OrderResponse::class.java
                            ).order_no,
                            Gson().fromJson(
                                paymentResponse.toString(),
                                OrderResponse::class.java
                            ).getPaymentInstrument("ZipPay")!!.payment_instrument_id
                        )
                }
                .subscribe({ orderResponse: OrderResponse ->
                    if (orderResponse.payment_instruments!!.isNotEmpty() && orderResponse.getPaymentInstrument(
                            "ZipPay"
                        ) != null
                    ) {
                        // Casts the host activity to CheckoutActivity and stores the order on it
                        // before the card payments begin.
                        val activity = ActivityUtils.getActivity(context) as CheckoutActivity
                        activity.orderResponse = orderResponse
                        payWithInstrument(
                            orderResponse,
                            currentBasket,
                            0
                        )
                    } else {
                        // An empty instrument list or a missing ZipPay instrument ends in the
                        // error dialog.
                        showPaymentError(orderResponse.order_no)
                    }
                }, { throwable: Throwable? ->
                    Timber.e(
                        throwable
                    )
                    // The progress indicator is hidden and the listener is told of the failure.
                    listener.setProgressVisible(false)
                    // Any failure in the chain, from setting the email through completing the
                    // order, arrives here.
                    listener.onFailure(throwable)
                }), TAG
        )

    }

}
