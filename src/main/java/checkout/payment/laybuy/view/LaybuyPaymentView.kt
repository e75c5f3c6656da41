/*
 * Places a Laybuy order from checkout. It sets the basket email, adds a Laybuy payment instrument
 * for the order total minus gift certificates, commits the basket and completes the order, then
 * completes each jigsawCards instrument in turn before opening the Laybuy web view. The
 * PaymentResponseListener passed to pay reports progress, dialogs and failures, so pay must run
 * before the private helpers that use it. Options drive a threshold warning that also decides
 * inputValid. Every subscription is registered under TAG with DisposableManager and dropped when a
 * child view is removed or the view detaches.
 */
package checkout.payment.laybuy.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.evtelor.EvtelorFacadeHolder
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.checkout.giftcertificate.paymentoptions.PaymentViewOptions
import app.checkout.payment.AppSessionStore
import app.common.ActivityUtils
import app.core.AppPrefs
import app.databinding.LaybuyPaymentBinding
import app.error.DisposableManager
import app.error.ErrorDisplay
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.laybuy.LaybuyWebViewActivity
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.LaybuyPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.google.gson.Gson
import timber.log.Timber

class LaybuyPaymentView(context: Context) : FrameLayout(context), PaymentMethodView {

    companion object {
        val TAG = LaybuyPaymentView::class.java.simpleName
    }

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding = LaybuyPaymentBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned only in pay; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listener: PaymentResponseListener
    var options: PaymentViewOptions = PaymentViewOptions()
        set(value) {
            field = value
            // Each assignment re-renders the warning, even when the same options are set again.
            showWarning()

            // Runs after showWarning, so a hidden icon stays cleared even when the warning text
            // changes.
            if (!value.showIcon) {
                clearWarningIcon()
            }
        }

    private fun clearWarningIcon(
    ) {
        binding.laybuyWarningText.setCompoundDrawables(null, null, null, null)
    }

    // Completes the basket's gift card instruments one after another, then hands over to the Laybuy web view
    private fun processPaymentInstrument(orderResponse: OrderResponse, basketResponse: Basket, index: Int) {
        // Ends the recursion. With two cards, indices 0 and 1 complete orders and index 2 lands
        // here, using the response from the last completeOrder.
        if (basketResponse.jigsawCards.isEmpty() ||
                index >= basketResponse.jigsawCards.size) {
            val paymentInstrument = orderResponse.getPaymentInstrument("LAYBUY")

            if (paymentInstrument.isAuthorisationSuccess &&
                    paymentInstrument.laybuyUrl != null &&
                    paymentInstrument.laybuyToken != null) {
                val activity = ActivityUtils.getActivity(context)
                val url = paymentInstrument.laybuyUrl!!
                val token = paymentInstrument.laybuyToken!!
                val orderNo = orderResponse.order_no
                val requestCode = 24

                LaybuyWebViewActivity.launch(activity, url, token, orderNo, requestCode)
            } else {
                showPaymentError(orderResponse.order_no)
            }
            return
        }

        val paymentInstrument = basketResponse.jigsawCards[index]
        val facade = EvtelorFacadeHolder.facadeFor(context)
        val payload = GiftCertCompleteOrderPayload.createPayLoad(paymentInstrument.amount, context, true)
        val orderNo = orderResponse.order_no
        // Indexed with the same index as jigsawCards, so the n-th Jigsaw instrument in the
        // response is paired with the n-th card. payment_instruments must be non-null and hold at
        // least index + 1 Jigsaw entries.
        val paymentInstruments: List<PaymentInstrument> = orderResponse.payment_instruments!!.filter { it.payment_method_id == "Jigsaw" }
        val id = paymentInstruments[index].payment_instrument_id

        // Each success recurses with the new response, so cards complete one at a time. The first
        // failure stops the chain and goes to onFailure.
        val disposable = facade.completeOrder(payload, orderNo, id)
                .subscribe({
                    processPaymentInstrument(it, basketResponse, index + 1)
                }, {
                    Timber.e(it)
                    listener.onFailure(it)
                })
        // Uses the same TAG as pay, so detaching cancels any step of the chain.
        DisposableManager.getInstance().add(disposable, TAG)
    }

    private fun showPaymentError(orderNo: String?) {
        listener.setProgressVisible(false)
        listener.showDialog(orderNo, Runnable {
            ErrorDisplay.showAlertDialog(context, context.getString(R.string.payment_error), context.getString(R.string.Payment_error_message), keepMessage = true)
        })
    }

    private fun showWarning() {
        // Null or empty hides the warning. inputValid checks only for null, so an empty string
        // hides the warning yet still makes it return false.
        if (!options.thresholdError.isNullOrEmpty()) {
            binding.layoutWarning.root.visibility = View.VISIBLE
            binding.layoutWarning.warningText.text = options.thresholdError
        } else {
            binding.layoutWarning.root.visibility = View.GONE
        }
    }

    override fun inputValid(): Boolean {
        return options.thresholdError == null
    }

    /**
     * Removing any child, not only detaching, clears every subscription under TAG.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        DisposableManager.getInstance().remove(TAG)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DisposableManager.getInstance().remove(TAG)
    }

    override fun pay(responseListener: PaymentResponseListener) {
        this.listener = responseListener
        this.listener.setProgressVisible(true)

        // This basket is read once and used later for basket_id and jigsawCards, even though
        // doOnSuccess saves the basket returned by addPaymentInstrument.
        val basket = AppSessionStore.getInstance().getBasket(context)

        val token = SecurePrefs.getOrCreate(context).userEmail
        val disposableManager = DisposableManager.getInstance()
        // Steps run strictly in order: email, Laybuy instrument, commit, complete. Any failure
        // skips to the error handler.
        val disposable = EvtelorFacadeHolder.facadeFor(context).setBasketEmailSingle(token, basket.basket_id)
                .flatMap { EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(context, AppPrefs.fromContext(context).customerId!!, BasketPaymentInstrumentRequest(basket.getOrderTotalMinusGiftCertificates(), null, "LAYBUY")) }
                .doOnSuccess { AppSessionStore.getInstance().saveBasket(context, it) }
                .flatMap { EvtelorFacadeHolder.facadeFor(context).commitBasket(basket.basket_id) }
                .flatMap {
                    // The commit result is parsed into an OrderResponse through its toString form.
                    // A missing LAYBUY instrument or amount throws inside flatMap and reaches the
                    // error handler.
                    EvtelorFacadeHolder.facadeFor(context).completeOrder(
                            LaybuyPayload().apply { amount = Gson().fromJson(it.toString(), OrderResponse::class.java).getPaymentInstrument("LAYBUY")!!.amount!!  },
                            Gson().fromJson(it.toString(), OrderResponse::class.java).order_no,
                            Gson().fromJson(it.toString(), OrderResponse::class.java).getPaymentInstrument("LAYBUY")!!.payment_instrument_id)
                }
                .subscribe({
                    // The order response is stored on the host activity, and the cast requires a
                    // CheckoutActivity. The card chain then starts at index 0.
                    if (!it.payment_instruments!!.isEmpty() &&
                            it.getPaymentInstrument("LAYBUY") != null) {

                        val activity = ActivityUtils.getActivity(context)
                        (activity as CheckoutActivity).orderResponse = it
                        processPaymentInstrument(it, basket, 0)
                    } else {
                        showPaymentError(it.order_no)
                    }
                }, {
                    Timber.e(it)
                    // Progress is hidden before failure is reported.
                    this.listener.setProgressVisible(false)
                    this.listener.onFailure(it)
                })
        disposableManager.add(disposable, TAG)
    }
}
