/*
 * Shows the cash-on-delivery option in checkout and places an order paid that way. Setting the
 * delivery fee writes the bold-priced info text and picks the payment method id, which pay later
 * needs. pay checks the customer's account for cash on delivery, then runs one chain: set the
 * basket email, add the payment instrument, commit the basket and complete the order. Any Jigsaw
 * gift cards on the basket are then completed one at a time before the listener hears the order
 * was placed. Every subscription is registered under TAG and removed together when a child is
 * removed or the view detaches.
 */
package app.checkout.payment.cod

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.checkout.payment.AppSessionStore
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.common.ActivityUtils
import app.common.CurrencyFormatter
import app.databinding.CodPaymentViewBinding
import app.basket.sync.BasketRepository
import app.error.DisposableManager
import app.error.ErrorDisplay
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.CashOnDeliveryPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import timber.log.Timber

class CodPaymentView(context: Context) : FrameLayout(context), PaymentMethodView {
    private var binding: CodPaymentViewBinding = CodPaymentViewBinding.inflate(LayoutInflater.from(context), this, true)
    lateinit var paymentMethodId: String
    lateinit var listener: PaymentResponseListener

    /**
     * Setting a fee rewrites the info text and the payment method id, while setting null leaves
     * both as they were, so a fee must be set before pay reads paymentMethodId.
     */
    var payOnDeliveryFee: PDPProduct? = null
        set(payOnDeliveryFee) {
            field = payOnDeliveryFee
            updateCodInfo()
        }


    /**
     * The view has no input fields, so there is nothing to check before paying.
     */
    override fun inputValid(): Boolean = true


    override fun pay(responseListener: PaymentResponseListener) {
        listener = responseListener
        listener.setProgressVisible(true)

        // The basket and email are read once here, so the order uses what is stored when pay is
        // called.
        val basket = AppSessionStore.getInstance().getBasket(context)
        val email = SecurePrefs.getOrCreate(context).userEmail

        // Only a passed account check places the order; a failed check or an error from it is a
        // payment failure.
        DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(context).cashOnDeliveryAccountCheck(SettingsRepo(context).store.name.lowercase(), email).subscribe({
            deliveryAccountCheckResult ->
            if (deliveryAccountCheckResult.success) {
                placeCodOrder(basket, email)
            } else {
                listener.onFailure(Throwable(deliveryAccountCheckResult.message))
            }
        }, { listener.onFailure(it) }), TAG)
    }

    private fun placeCodOrder(basket: Basket, email: String) {
        val basketId = basket.basket_id

        // Each step waits for the previous one, and an error at any step, including a throwing !!
        // inside a flatMap, goes to the error handler below.
        DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(context).setBasketEmailSingle(email, basketId).flatMap {
            EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(context, AppPrefs.fromContext(context).customerId!!,
                    BasketPaymentInstrumentRequest(basket.getOrderTotalMinusGiftCertificates(), null, paymentMethodId))
        }.doOnSuccess { basket -> AppSessionStore.getInstance().saveBasket(context, basket) }.flatMap {
            EvtelorFacadeHolder.facadeFor(context).commitBasket(basket.basket_id).flatMap {
                // The committed order's instrument for this method supplies the amount and
                // instrument id that completeOrder needs.
                val orderResponse = Gson().fromJson(it, OrderResponse::class.java)

                val cod = CashOnDeliveryPayload(paymentMethodId)
                cod.amount = orderResponse.getPaymentInstrument(cod.paymentMethodId)!!.amount!!
                val orderNo = orderResponse.order_no
                val instrumentId = orderResponse.getPaymentInstrument(paymentMethodId)!!.payment_instrument_id

                EvtelorFacadeHolder.facadeFor(context).completeOrder(cod, orderNo, instrumentId)
            }
        }.subscribe({
            // The order counts as paid only if its instruments include one for this method, and
            // otherwise the user sees an error dialog with the order number.
            if (it.payment_instruments!!.isNotEmpty() && it.getPaymentInstrument(paymentMethodId) != null) {
                (ActivityUtils.getActivity(context) as CheckoutActivity).orderResponse = it
                payJigsawCards(it, basket, 0)
            } else {
                showPaymentError(it.order_no)
            }
        }, {
            Timber.e(it)

            // The basket's payment method is updated before progress is hidden and the failure is
            // reported.
            BasketRepository.updatePaymentMethod(context, paymentMethodId)

            listener.setProgressVisible(false)
            listener.onFailure(it)

        }), TAG)
    }

    // Completes the basket's Jigsaw gift card payments one after another, then reports the placed order
    private fun payJigsawCards(orderResponse: OrderResponse, basket: Basket, i: Int) {

        // With two cards, the calls run for i = 0 and then i = 1, and at i = 2 onOrderPlaced gets
        // the response from the second call.
        if (basket.jigsawCards.isNotEmpty() && i < basket.jigsawCards.size) {
            val instrument = basket.jigsawCards[i]

            // The i-th Jigsaw instrument on the order is paired with the i-th basket card, so both
            // lists must be in the same order.
            DisposableManager.getInstance().add(EvtelorFacadeHolder.facadeFor(context).completeOrder(
                    GiftCertCompleteOrderPayload.createPayLoad(instrument.amount, context, true),
                    orderResponse.order_no,
                    orderResponse.payment_instruments!!.filter { it.payment_method_id == "Jigsaw" }[i].payment_instrument_id).subscribe({
                payJigsawCards(it, basket, i + 1)

            }, {
                Timber.e(it)
                listener.onFailure(it)
            }), TAG)
        } else {
            listener.onOrderPlaced(orderResponse)
        }
    }


    private fun showPaymentError(orderNo: String) {
        listener.setProgressVisible(false)

        // The listener decides when the Runnable runs, and it shows the generic payment error
        // alert.
        listener.showDialog(orderNo, Runnable {
            ErrorDisplay.showAlertDialog(
                    context,
                    context.getString(R.string.payment_error),
                    context.getString(R.string.Payment_error_message),
                    null,
                    null,
                    true)
        })
    }

    private fun updateCodInfo() {
        payOnDeliveryFee?.let {
            val price = CurrencyFormatter.formatPrice(context, it.price, it.currency)
            val s = String.format(context.getString(R.string.Cod_info), price)
            // If the formatted price is 5 characters long and first appears at index 4, the bold
            // span covers 4 to 9, and SPAN_EXCLUSIVE_INCLUSIVE extends it over text later inserted
            // at its end.
            val startIdx = s.indexOf(price)
            val endIdx = startIdx + price.length
            val builder = SpannableStringBuilder(s)
            val boldSpan = StyleSpan(Typeface.BOLD)
            builder.setSpan(boldSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            binding.setText(builder)
            // The payment method depends on the country of the selected store
            paymentMethodId = if (listOf("QA", "KW", "OM").contains(SettingsRepo(context).store.name)) "APG" else "NAQEL"
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // Removing any child drops the subscriptions registered under TAG.
        DisposableManager.getInstance().remove(TAG)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DisposableManager.getInstance().remove(TAG)
    }

    companion object {
        /**
         * This one key groups all of this view's subscriptions, so a single remove call drops them
         * all.
         */
        private val TAG = CodPaymentView::class.java.simpleName
    }
}
