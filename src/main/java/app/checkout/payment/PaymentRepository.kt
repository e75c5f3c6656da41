/*
 * Wraps payment API calls on the injected facade and passes each one a store URI prefix read from
 * settings at construction. loadBasket works differently: it uses the facade for the context and
 * sends the session's cached basket with payment instruments cleared. When that call succeeds, the
 * returned basket is cached. Every method returns a Single, and the caller subscribes to run the
 * request.
 */
package app.checkout.payment

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import io.reactivex.Single
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedAdyenPaymentCard
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer

// This class is responsible for Store<'code name'> API variation
class PaymentRepository(private val context: Context, private val api: EvtelorFacade) {

    /**
     * This value is computed once, so a store change made after construction is not seen by this
     * instance.
     */
    private val storeCode = SettingsRepo(context).getStoreUriPrefix().orEmpty()

    fun loadBasket(): Single<Basket> {
        val basket = AppSessionStore.getInstance().getBasket(context)
        // Payment instruments are dropped from the basket before it is sent to createBasket.
        basket.payment_instruments = null
        // The Consumer given to doOnSuccess writes the basket that comes back into AppSessionStore.
        return EvtelorFacadeHolder.facadeFor(context).createBasket(context, basket)
            .doOnSuccess(Consumer { AppSessionStore.getInstance().saveBasket(context, it) })
    }

    fun fetchPaymentInstructions(order: JsonObject): Single<Map<String, PaymentInstructionResult>> {
        return api.getPaymentInstructions(storeCode, order)
    }

    /**
     * The caller supplies the target url for each card submission, and the store code is passed
     * alongside it.
     */
    fun submitAdyenCard(url: String, newAdyenPaymentCard: NewAdyenPaymentCard): Single<MarsPaymentResult> {
        return api.sendNewCardToMars(url, storeCode, newAdyenPaymentCard)
    }

    fun submitWorldPayCard(url: String, newWorldPayPaymentCard: NewWorldPayPaymentCard): Single<MarsPaymentResult> {
        return api.sendNewWorldPayCardToMars(url, storeCode, newWorldPayPaymentCard)
    }

    fun submitSavedAdyenCard(url: String, savedAdyenPaymentCard: SavedAdyenPaymentCard): Single<MarsPaymentResult> {
        return api.sendSavedCardToMars(url, storeCode, savedAdyenPaymentCard)
    }

    fun confirmPayment(orderNumber: String, details: JsonObject): Single<MarsPaymentResult> {
        return api.sendPaymentDetails(storeCode, orderNumber, details)
    }

}
