/*
 * Sends card-saving and gift-certificate order requests through the api facade, picking the Adyen
 * or WorldPay card payload format from the app config. addCardToCustomer subscribes itself and
 * keeps no handle: success results are dropped and failures are only logged. createGiftCertOrder
 * instead returns a Single that runs when the caller subscribes.
 */
package app.checkout.payment

import android.content.Context
import app.core.AppCache
import app.core.AppPrefs
import io.reactivex.Single
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import timber.log.Timber

class CardPaymentRepo(val context: Context, val api: EvtelorFacade) {

    /**
     * Recomputed from AppCache on every read, so a config change takes effect on the next call:
     * useAdyen true gives ADYEN, anything else gives WORLDPAY.
     */
    private val cseMode: CreditCardPaymentView.CSEMode
        get() = if (AppCache.getAppConfig(context).useAdyen) CreditCardPaymentView.CSEMode.ADYEN else CreditCardPaymentView.CSEMode.WORLDPAY

    internal fun addCardToCustomer(newCard: CardBody) {

        // A customer id must already be stored in prefs; if it is null this throws before any
        // request is built.
        val customerId = AppPrefs.fromContext(context).customerId!!

        when (cseMode) {
            CreditCardPaymentView.CSEMode.ADYEN    -> {
                // The Disposable is not kept, so the request cannot be cancelled by the caller and
                // its outcome never reaches the view.
                api.addAdyenCardToCustomer(customerId,
                                              NewAdyenCardPayload.build(newCard))
                        .subscribe(NoopInstrumentConsumer, LogThrowableConsumerC)
            }

            CreditCardPaymentView.CSEMode.WORLDPAY -> {
                // The catch only sees exceptions thrown while building the payload or subscribing;
                // errors emitted by the request go to LogThrowableConsumerD.
                try {
                    api.addWorldPayCardToCustomer(customerId,
                                                     NewWorldPayCardPayload.build(newCard))
                            .subscribe(NoopInstrumentConsumerB,
                               LogThrowableConsumerD)

                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    fun createGiftCertOrder(orderResponse: OrderResponse,
                            basket: Basket,
                            index: Int): Single<OrderResponse> {
        // The index pairs the basket's index-th Jigsaw card amount with the index-th payment
        // instrument whose method id is "Jigsaw", so both lists must be in the same order. For
        // example, index 1 uses jigsawCards[1] and the second Jigsaw instrument. A null instrument
        // list or too few matches throws here, before any Single is returned.
        return api
                .completeOrder(
                        GiftCertCompleteOrderPayload.createPayLoad(basket.jigsawCards[index]
                                                                           .amount,
                                                                   context,
                                                                   true),
                        orderResponse.order_no,
                        orderResponse.payment_instruments!!.filter { it.payment_method_id == "Jigsaw" }[index]
                                .payment_instrument_id
                )
    }

}
