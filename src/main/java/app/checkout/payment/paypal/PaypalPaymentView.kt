/*
 * A payment option view that runs a PayPal checkout when pay is called: it sets the stored user
 * email on the basket, adds a PayPal payment instrument, commits the basket into an order, pays
 * each jigsaw card on that order one at a time, then requests PayPal setup and opens a web view
 * for approval. Every step reports to the listener that pay stores, so pay must come first. The
 * completeOrder and paypalSetup subscriptions are kept in DisposableManager under TAG and removed
 * on detach. The options control a threshold warning and whether the PayPal icon is shown.
 */
package app.checkout.payment.paypal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.core.AppPrefs
import app.checkout.payment.AppSessionStore
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.checkout.giftcertificate.paymentoptions.PaymentViewOptions
import app.evtelor.EvtelorFacadeHolder
import app.basket.sync.BasketRepository
import app.config.api.Callback2
import app.error.DisposableManager
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.payment.views.payment.option_paypal.PaypalWebViewActivity
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.PaypalSetupBody
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaypalSetupResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.view_paypal_payment.view.*

class PaypalPaymentView(context: Context) : RelativeLayout(context), PaymentMethodView {

    // Set only by pay and force-unwrapped in every callback, so those paths need pay to have run
    // first.
    private var responseListener: PaymentResponseListener? = null
    // Each assignment redraws the warning. The icon is only ever cleared, so a later value with
    // showIcon true does not bring it back.
    var options = PaymentViewOptions()
        set(value) {
            field = value
            showWarning()
            if (!value.showIcon) clearPaypalIcon()
        }

    init {
        // Inflates into this view, so the synthetic ids such as tvPaypalMessage and
        // rlVirtualGiftCertMessage resolve against it.
        inflate(context, R.layout.view_paypal_payment, this)
    }

    private fun clearPaypalIcon() {
        // Removes every compound drawable on the message, not only a single side.
        tvPaypalMessage.setCompoundDrawables(null, null, null, null)
    }

    private fun showWarning() {
        // A null or empty error hides the message.
        if (!options.thresholdError.isNullOrEmpty()) {
            rlVirtualGiftCertMessage.visibility = View.VISIBLE
            rlVirtualGiftCertMessage.warning_error_message.text = options.thresholdError
        } else {
            rlVirtualGiftCertMessage.visibility = View.GONE
        }
    }

    private fun startPaypalSetup(orderResponse: OrderResponse) {
        val basket = AppSessionStore.getInstance().getBasket(context)
        if (basket.billingAddress == null) {
            responseListener!!.setProgressVisible(false)
            responseListener!!.onFailure(LanvetroClientException(null, "" + "Paypal Error, please try again"))
            return
        }

        val paypalBody = PaypalSetupBody(
            orderResponse.order_no,
            basket.getOrderTotalMinusGiftCertificates().toDouble().toString(), basket.currency, basket.billingAddress
        )
        DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(context)
            .paypalSetup(paypalBody, object : Callback2<PaypalSetupResult> {
                override fun onSuccess(paypalSetupResult: PaypalSetupResult) {
                    try {
                        // Casts the context to an Activity and passes the approval link href, the
                        // body's return and cancel URLs, the order number and the PayPal
                        // instrument id, with 2 as the final argument.
                        PaypalWebViewActivity.launchForResult(context as Activity,
                            "PayPal", paypalSetupResult.approvalfLinkFromLinks.href, paypalBody.redirect_urls.return_url, paypalBody.redirect_urls.cancel_url, orderResponse.order_no,
                            orderResponse.getPaymentInstrument("PayPal")!!.payment_instrument_id, 2)
                    } catch (e: NullPointerException) {
                        // A missing approval link or PayPal instrument ends here and is reported
                        // as a failure with a null argument.
                        e.printStackTrace()
                        responseListener!!.onFailure(null)
                    }
                }

                // Hides progress and wraps the server message in a client exception.
                override fun onError(message: String, code: Int) {
                    responseListener!!.setProgressVisible(false)
                    responseListener!!.onFailure(LanvetroClientException(null, message))
                }
            }), TAG)
    }


    // Pays the basket's jigsaw cards one after another, then starts the PayPal setup.
    @SuppressLint("CheckResult")
    fun payJigsawCards(orderResponse: OrderResponse, basket: Basket, index: Int) {
        // Recurses through the cards, passing the order returned by each completeOrder into the
        // next call. With two cards, index 0 and index 1 each pay a card, and index 2 takes the
        // else branch with the newest order. With no cards, it goes straight to setup.
        if (basket.jigsawCards.isNotEmpty() && index < basket.jigsawCards.size) {
            val paymentInstrument = basket.jigsawCards[index]
            // Picks the instrument id by taking the same index among the order's "Jigsaw"
            // instruments, so the basket's cards and those instruments must be in the same order.
            DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(context).completeOrder(
                GiftCertCompleteOrderPayload.createPayLoad(
                    paymentInstrument.amount,
                    context,
                    true), orderResponse.order_no,
                orderResponse.payment_instruments!!.filter { it.payment_method_id == "Jigsaw" }[index].payment_instrument_id)
                .subscribe(
                    { response: OrderResponse -> payJigsawCards(response, basket, index + 1) }
                ) { error: Throwable ->
                    responseListener!!.onFailure(error)
                }, TAG)
        } else {
            startPaypalSetup(orderResponse)
        }
    }

    // Reads the basket once, and that same snapshot supplies the amount, the basket id and the
    // cards passed to payJigsawCards.
    private fun startPaypalPayment() {
        val basket = AppSessionStore.getInstance().getBasket(context)
        EvtelorFacadeHolder.facadeFor(context)
            .setBasketEmail(SecurePrefs.getOrCreate(context).userEmail, basket.basket_id, object : Callback2<ResponseBodyWrapper> {
                override fun onSuccess(response: ResponseBodyWrapper) {
                    val request = BasketPaymentInstrumentRequest()
                    request.amount = basket.getOrderTotalMinusGiftCertificates()
                    request.paymentMethodId = "PayPal"
                    // Adds the PayPal instrument, loads related products, saves the result to the
                    // session store, then commits the snapshot's basket id. The committed order
                    // JSON is converted to an OrderResponse through its string form.
                    EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(
                        context,
                        AppPrefs.fromContext(context).customerId!!,
                        request).flatMap(BasketRepository.relatedProductsLoader(context))
                        .doOnSuccess(Consumer { sessionBasket: Basket -> AppSessionStore.getInstance().saveBasket(context, sessionBasket) })
                        .flatMap(Function { _sessionBasket: Basket ->
                            EvtelorFacadeHolder.facadeFor(context).commitBasket(basket.basket_id)
                        })
                        .subscribe({ order: JsonObject ->
                            val orderResponse = Gson().fromJson(order.toString(), OrderResponse::class.java)
                            // Starts the card sequence at the first card.
                            payJigsawCards(orderResponse, basket, 0)
                        }
                        ) { error: Throwable ->
                            responseListener!!.setProgressVisible(false)
                            responseListener!!.onFailure(error)
                        }
                }

                // A failure to set the email stops the flow before any payment instrument is
                // added.
                override fun onError(message: String, code: Int) {
                    responseListener!!.setProgressVisible(false)
                    responseListener!!.onFailure(LanvetroClientException(null, message))
                }
            })

    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // Drops the TAG subscriptions whenever any child view is removed.
        DisposableManager.getInstance().remove(TAG)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching also drops them, so setup results that arrive later no longer reach the
        // listener.
        DisposableManager.getInstance().remove(TAG)
    }

    // Stores the listener and shows progress before any network call.
    override fun pay(responseListener: PaymentResponseListener) {
        this.responseListener = responseListener
        this.responseListener!!.setProgressVisible(true)
        startPaypalPayment()
    }

    override fun inputValid(): Boolean {
        // Only a null error counts as valid. An empty string hides the warning but still makes the
        // input invalid.
        return options.thresholdError == null
    }

    companion object {
        /**
         * Key shared by all disposables this view registers and removes.
         */
        private val TAG = PaypalPaymentView::class.java.simpleName
    }

}
