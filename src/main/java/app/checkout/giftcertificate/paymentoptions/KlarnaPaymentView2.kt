/*
 * Shows the Klarna payment option and runs its payment. pay keeps the response listener and starts
 * a chain: it sets the user's stored email on the current basket, then adds a payment instrument
 * and saves the returned basket. It then opens KlarnaActivity with the client token and categories
 * parsed from that basket's Klarna session JSON. Failures along the way reach the listener as a
 * message or a throwable. Setting options refreshes the threshold warning and, when showIcon is
 * false, removes the title icon.
 */
package app.checkout.giftcertificate.paymentoptions

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.checkout.payment.AppSessionStore
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.basket.sync.BasketRepository
import app.checkout.giftcertificate.PaymentResponseListener
import app.common.ActivityUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.config.api.Callback2
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.payment.views.payment.option_klarna.KlarnaActivity
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.KlarnaDetails
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.KlarnaCompleteOrderPayload
import com.google.gson.Gson
import io.reactivex.functions.Consumer

class KlarnaPaymentView2(context: Context) : RelativeLayout(context), PaymentMethodView {
    /**
     * Each assignment re-runs showWarning, so the warning reflects the latest thresholdError.
     */
    var options: PaymentViewOptions = PaymentViewOptions()
        set(value) {
            field = value
            showWarning()
            if (!value.showIcon) {
                clearIcon()
            }
        }
    /**
     * Stays null until pay is called; errors reported before then are dropped by the ?. calls.
     */
    private var listener: PaymentResponseListener? = null

    init {
        inflate(context, R.layout.klarna_view, this)
    }

    private fun clearIcon() {
        // Remove the icon drawables from the title
        findViewById<AppCompatTextView>(R.id.klarna_title).setCompoundDrawables(null, null, null, null)
    }

    private fun launchKlarna(basket: Basket) {
        // Get Klarna client token and category
        val gson = Gson()
        val klarnaDetails = gson.fromJson(basket.klarnaSession, KlarnaDetails::class.java)
        if (klarnaDetails != null) {
            KlarnaActivity.start(ActivityUtils.getActivity(context), klarnaDetails.clientToken, klarnaDetails.categoriesFormatted)
        } else {
            // Reached when parsing gives null, as with a null klarnaSession, so Klarna is not
            // started.
            listener?.showError(context.getString(R.string.Payment_error_message))
        }
    }

    private fun showWarning() {
        val error = options.thresholdError

        // The warning is made visible here, and hidden again for an empty or null error.
        if (!error.isNullOrEmpty()) {

            val warning = findViewById<View>(R.id.threshold_warning)
            warning.setVisibility(View.VISIBLE)

            val text = warning.findViewById<TextView>(R.id.warning_error_message)
            text.text = options.thresholdError
        } else {
            findViewById<View>(R.id.threshold_warning).setVisibility(View.GONE)
        }
    }

    override fun inputValid(): Boolean {
        // Only a null thresholdError counts as valid; an empty string hides the warning but still
        // fails this check.
        return options.thresholdError == null
    }

    override fun pay(responseListener: PaymentResponseListener) {
        // Stored first so the async callbacks in startPayment can report to it.
        this.listener = responseListener
        startPayment()
    }

    private fun startPayment() {
        val basket = AppSessionStore.getInstance().getBasket(context)
        val email = SecurePrefs.getOrCreate(context).userEmail

        EvtelorFacadeHolder.facadeFor(context).setBasketEmail(email, basket.basket_id, object : Callback2<ResponseBodyWrapper> {
            override fun onSuccess(responseBodyWrapper: ResponseBodyWrapper) {
                // Add the payment instrument once the basket call has succeeded
                val request = BasketPaymentInstrumentRequest()
                // The amount is taken from the basket read before the email call, not from any
                // updated basket.
                request.amount = basket.getOrderTotalMinusGiftCertificates()
                request.paymentMethodId = KlarnaCompleteOrderPayload.getKlarnaPaymentMethodIdForLocale(context)
                // A null channel is sent as an empty string.
                request.channel = LanvetroApp.appConfig.channel.orEmpty()
                // customerId must be present, or the !! throws inside this success callback.
                // Results are observed on the main thread because the handler starts an activity.
                EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(context, AppPrefs.fromContext(context).customerId!!, request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { addedBasket ->
                            AppSessionStore.getInstance().saveBasket(context, addedBasket)
                            // Saved before launching, so the session holds the basket that carries
                            // the new payment instrument.
                            launchKlarna(addedBasket)
                        }, Consumer { throwable -> listener?.onFailure(throwable) })
            }

            override fun onError(message: String, errorCode: Int) {
                // The error code is ignored; only the message reaches the listener.
                listener?.showError(message)
            }
        })
    }
}
