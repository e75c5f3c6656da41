/*
 * Runs the AfterPay (ClearPay in the UK store) payment for checkout and shows this method's
 * threshold warning. pay() stores the listener, shows progress and starts one reactive chain: set
 * the basket email, add an AfterPay instrument, save the returned basket, commit it, then complete
 * the order. On success, payWithInstruments pays each gift card one request at a time and then
 * opens the AfterPay web view with the returned token. Every subscription is registered under TAG
 * and disposed when the view detaches or loses a child. Setting options re-renders the warning.
 */
package app.payment.afterpay.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.core.AppPrefs
import app.checkout.payment.AppSessionStore
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.checkout.giftcertificate.paymentoptions.PaymentViewOptions
import app.evtelor.EvtelorFacadeHolder
import app.common.ActivityUtils
import app.error.DisposableManager
import app.error.ErrorDisplay
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.afterpay.AfterPayWebViewActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import timber.log.Timber

class AfterPayPaymentView(context: Context) : RelativeLayout(context), PaymentMethodView {

    /**
     * Set only by pay(); showPaymentError and every async callback dereference it with !!, so
     * pay() must run before any of them.
     */
    private var responseListener: PaymentResponseListener? = null

    var options: PaymentViewOptions = PaymentViewOptions()
        get() = field
        set(viewOptions) {
            // Storing first matters because showWarning reads options rather than the argument.
            // Clearing drawables when showIcon is false is one-way: setting showIcon back to true
            // does not restore them.
            field = viewOptions
            showWarning()
            if (!viewOptions.showIcon)
                clearCompoundDrawables()
        }

    init {
        // Inflating before bindView puts the child views in this layout, so the cached lookups in
        // bindView can find them.
        View.inflate(context, R.layout.view_after_pay_payment, this)

        bindView()
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Finds a view and caches the reference to speed up view searching time.
     */
    fun findCachedView(@IdRes id: Int): View? {
        // Any miss, including an id whose stored value is null, falls through to findViewById, so
        // only non-null views are actually reused from the map.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun clearCompoundDrawables() {
        (findCachedView(R.id.afterPayWarning) as AppCompatTextView).setCompoundDrawables(null, null, null, null)
    }

    /**
     * gCardIndex counts the gift cards already paid. Each successful gift card completeOrder
     * recurses with the new response and index + 1. With two cards the calls run with 0, 1, then
     * 2; at 2 the index reaches the size and the AfterPay step runs instead.
     */
    private fun payWithInstruments(orderResponse: OrderResponse, basket: Basket, gCardIndex: Int) {

        // if there are no gift cards or we have already made all our payments, we can continue.
        if (basket.jigsawCards.isEmpty() || gCardIndex >= basket.jigsawCards.size) {
            try {
                // Only a JsonSyntaxException from this lookup is turned into the payment error
                // dialog; any other exception propagates.
                val afterPayInstrument =
                    orderResponse.getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context))
                val afterPayToken = afterPayInstrument.apToken

                // With no AfterPay token there is nothing to open in the web view, so the order
                // number goes to the error dialog path instead.
                if (afterPayToken == null) {
                    showPaymentError(orderResponse.order_no)
                    return
                }

                val activity = ActivityUtils.getActivity(context)
                val title = AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context)
                AfterPayWebViewActivity.start(activity, title, afterPayToken, orderResponse.order_no, 20)
            } catch (e: JsonSyntaxException) {
                Timber.d(e)
                showPaymentError(orderResponse.order_no)
            }

            return
        }


        // The matching instrument is picked by position among instruments whose payment_method_id
        // is "Jigsaw". The order of basket.jigsawCards must therefore line up with the order of
        // those instruments in the response.
        val gCard = basket.jigsawCards[gCardIndex]

        DisposableManager.getInstance().add(
            EvtelorFacadeHolder.facadeFor(context)
            .completeOrder(
                GiftCertCompleteOrderPayload.createPayLoad(gCard.amount, context, true),
                orderResponse.order_no,
                orderResponse.payment_instruments!!
                    .filter { it.payment_method_id == "Jigsaw" }[gCardIndex].payment_instrument_id
            )
            .subscribe({ response -> payWithInstruments(response, basket, gCardIndex + 1) }) { throwable ->
                Timber.d(throwable)
                // A gift card failure reports to the listener but does not hide the progress
                // indicator, unlike the failure handler in startPayment.
                responseListener!!.onFailure(throwable)
            },
            TAG
        )
    }

    private fun bindView() {

        val bodyRes = context.getString(R.string.taken_to_provider_warning)
        // Warning message
        val view = findCachedView(R.id.afterPayWarning) as TextView
        // The warning string is a format pattern; the AfterPay method title is substituted into
        // it.
        val orderMessage = String.format(bodyRes, AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context))
        view.text = orderMessage

        // only advertise for ClearPay in the UK
        if (SettingsRepo(context).store == Store.UK) {
            (findCachedView(R.id.afterPayLogo) as AppCompatImageView).setImageResource(R.drawable.ic_clearpay)
        }
    }

    /**
     * Progress is hidden first. The alert runs only if the listener invokes the Runnable it
     * receives with the order number.
     */
    private fun showPaymentError(orderNo: String) {
        responseListener!!.setProgressVisible(false)
        responseListener!!.showDialog(orderNo, Runnable {
            ErrorDisplay.showAlertDialog(
                context,
                context.getString(R.string.payment_error),
                context.getString(R.string.Payment_error_message),
                keepMessage = true
            )
        })
    }

    private fun startPayment() {
        // This basket is read once before the chain starts. Its basket_id is used for the email
        // and commit calls, and the same object is later passed to payWithInstruments, not the
        // basket saved by doOnSuccess.
        val basket = AppSessionStore.getInstance().getBasket(context)
        val userEmail = SecurePrefs.getOrCreate(context).userEmail
        DisposableManager.getInstance().add(
            EvtelorFacadeHolder.facadeFor(context).setBasketEmailSingle(userEmail, basket.basket_id)
                .flatMap {
                    // The new instrument is for the order total minus gift certificates, so any
                    // gift cards cover the rest in payWithInstruments.
                    EvtelorFacadeHolder.facadeFor(context)
                        .addPaymentInstrument(
                            context,
                            AppPrefs.fromContext(context).customerId!!,
                            BasketPaymentInstrumentRequest(
                                basket.getOrderTotalMinusGiftCertificates(),
                                null,
                                AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)
                            )
                        )
                }
                .doOnSuccess { AppSessionStore.getInstance().saveBasket(context, it) } // save the basket that came back
                .flatMap {
                    // The commit runs only after the basket returned by addPaymentInstrument has
                    // been saved. Its JSON result is parsed as an OrderResponse to get the
                    // AfterPay amount, the order number and the instrument id for completeOrder.
                    EvtelorFacadeHolder.facadeFor(context).commitBasket(
                        basket.basket_id
                    )
                }
                .flatMap { jsonObject ->
                    EvtelorFacadeHolder.facadeFor(context).completeOrder(
                        AfterPayCompleteOrderPayload.withAmount(
                            context,
                            Gson().fromJson(
                                jsonObject.toString(),
                                OrderResponse::class.java
                            ).getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context))!!.amount
                        ),
                        Gson().fromJson(
                            jsonObject.toString(),
                            OrderResponse::class.java
                        ).order_no,
                        Gson().fromJson(
                            jsonObject.toString(),
                            OrderResponse::class.java
                        ).getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context))!!.payment_instrument_id
                    )
                }
                .subscribe({ response ->
                    when {
                        // An empty instrument list or a missing AfterPay instrument ends in the
                        // error dialog. Otherwise the response is stored on CheckoutActivity and
                        // gift card payment starts at index 0.
                        response.payment_instruments!!.isEmpty() || response.getPaymentInstrument(AfterPayCompleteOrderPayload.getPaymentMethodIdForAfterPay(context)) == null -> showPaymentError(
                            response.order_no
                        )
                        else -> {
                            (ActivityUtils.getActivity(context) as CheckoutActivity).orderResponse = response
                            payWithInstruments(response, basket, 0)
                        }
                    }
                }) { throwable ->
                    Timber.d(throwable)
                    // A failure anywhere in the chain hides the progress indicator and reports the
                    // failure to the listener.
                    responseListener!!.setProgressVisible(false)
                    responseListener!!.onFailure(throwable)
                },
            TAG
        )
    }

    override fun inputValid(): Boolean {
        // Only a null thresholdError counts as valid. An empty string fails this check even though
        // showWarning hides the container for it.
        return options.thresholdError == null
    }

    private fun showWarning() {
        val errorMessage = options.thresholdError
        // Both null and empty messages take the else branch and hide the container.
        if (!errorMessage.isNullOrEmpty()) {
            val messageWrapper = findCachedView(R.id.warningContainer)!!
            // The warning container is shown here and hidden again when the options carry no
            // message.
            messageWrapper.visibility = View.VISIBLE
            messageWrapper.findViewById<TextView>(R.id.warningErrorMessage).text =
                options.thresholdError
        } else {
            findCachedView(R.id.warningContainer)!!.visibility = View.GONE
        }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // Removing any child, not only the view being detached, disposes every subscription
        // registered under TAG.
        DisposableManager.getInstance().remove(TAG)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DisposableManager.getInstance().remove(TAG)
    }

    override fun pay(responseListener: PaymentResponseListener) {
        // The listener must be stored before startPayment, because the chain's callbacks and
        // showPaymentError read it.
        this.responseListener = responseListener
        this.responseListener!!.setProgressVisible(true)
        startPayment()
    }

    companion object {
        /**
         * Shared key that groups this view's subscriptions in DisposableManager, so one remove
         * call disposes them all.
         */
        val TAG = AfterPayPaymentView::class.java.simpleName
    }
}
