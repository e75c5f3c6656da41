/*
 * Runs checkout through the facade from EvtelorFacadeHolder. It adds a payment instrument to the
 * basket, passes the result through the related-products loader, saves the basket in
 * AppSessionStore, commits it as an order, then completes each Jigsaw card payment in turn. Each
 * step is chained with flatMap, so a step runs only after the previous one succeeds. Other members
 * read or reset checkout state kept in AppPrefs and SecurePrefs, such as the token, the attempt
 * counter and the customer email.
 */
package app.checkout.payment

import android.annotation.SuppressLint
import android.content.Context
import app.basket.sync.BasketRepository
import app.core.AppPrefs
import app.payments.googlepay.GooglePayResponse
import app.evtelor.EvtelorFacadeHolder
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.android.gms.wallet.PaymentData
import com.google.gson.Gson
import io.reactivex.Single

/**
 * Repository for Payment and PO API calls
 */
class PaymentOrderRepository internal constructor(private val context: Context) {

    /**
     * Create the payment order
     *
     * @param basket the basket to pay
     * @param paymentMethodId payment method id
     * @return the order response
     */
    fun createPaymentOrder(basket: Basket, paymentMethodId: String): Single<OrderResponse> {
        // The amount is the order total minus gift certificates, so this instrument covers only
        // what gift certificates leave unpaid.
        val request = BasketPaymentInstrumentRequest(basket.getOrderTotalMinusGiftCertificates(), paymentMethodId = paymentMethodId)


        // An unset app channel is sent as an empty string instead of null.
        request.channel = LanvetroApp.appConfig.channel.orEmpty()
        // The non-null assertion throws before any request if no customer id is stored; the
        // updated basket is then reloaded, saved to the session and committed.
        return EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(context, AppPrefs.fromContext(context).customerId!!, request)
                .flatMap(BasketRepository.relatedProductsLoader(context))
                .doOnSuccess { AppSessionStore.getInstance().saveBasket(context, it) }
                .flatMap { loadOrderFromBasket(it) }
    }

    /**
     * Clear the stored token
     */
    fun clearStoredToken() {
        SecurePrefs.getOrCreate(context).token = null
    }

    /**
     * Create the order from the basket and complete its Jigsaw payments
     */
    private fun loadOrderFromBasket(basket: Basket): Single<OrderResponse> {
        // Parses the string form of the committed order with Gson into an OrderResponse, then
        // starts the Jigsaw chain at position 0.
        return EvtelorFacadeHolder.facadeFor(context)
                .commitBasket(basket.basket_id).flatMap { order ->
                    val orderResponse = Gson().fromJson(order.toString(), OrderResponse::class.java)
                    completeJigsawPayments(orderResponse, basket, 0)
                }
    }

    /**
     * Read the Google Pay payment data; this path then fails with a NullPointerException
     */
    fun completeWalletPayment(paymentData: PaymentData, orderResponse: OrderResponse): Single<OrderResponse> {
        val walletResponse = Gson()
                .fromJson(paymentData.toJson(), GooglePayResponse::class.java)
        walletResponse.paymentMethodData
        throw NullPointerException()
    }

    /**
     * Fetch Checkout Token
     */
    fun fetchCheckoutToken(): Single<String> {
        // Throws if no customer id is stored.
        val customerId = AppPrefs.fromContext(context).customerId!!
        return EvtelorFacadeHolder.facadeFor(context).getCustomerStoreInfo(customerId)
    }

    /**
     * Return the currently set basket
     */
    val currentBasket: Basket
        get() = AppSessionStore.getInstance().getBasket(context)

    /**
     * Get the currently stored JWT
     */
    val storedToken: String?
        get() = SecurePrefs.getOrCreate(context).token

    /**
     * Increment and return the number of payment attempts
     */
    val nextPaymentAttempt: Int
        get() {
            // Pre-increments and saves the counter before returning it, so each read consumes an
            // attempt: a stored 2 is saved and returned as 3.
            val prefs = AppPrefs.fromContext(context)
            var count = prefs.checkoutCount
            prefs.checkoutCount = ++count
            return count
        }


    /**
     * Check if the app is configured for MENA
     */
    val isMenaRegion: Boolean
        get() = SettingsRepo(context).store.isMENA()


    /**
     * Sets the basket email from SecurePrefs first; createPaymentOrder with the fixed method id
     * DW_ANDROID_PAY runs only after that call succeeds.
     */
    fun payWithAndroidPay(basket: Basket): Single<OrderResponse> {

        val email =  SecurePrefs.getOrCreate(context).userEmail
        return EvtelorFacadeHolder.facadeFor(context)
                .setBasketEmailSingle(email,  basket.basket_id)
                .flatMap{ createPaymentOrder(basket, "DW_ANDROID_PAY") }
    }
    /**
     * Complete jig payments
     */
    @SuppressLint("CheckResult")
    fun completeJigsawPayments(orderResponse: OrderResponse, basket: Basket, position: Int): Single<OrderResponse> {
        // Base case: returns the order unchanged when there are no Jigsaw cards or every card has
        // been handled.
        return if (basket.jigsawCards.isEmpty() || position >= basket.jigsawCards.size) {
            Single.just(orderResponse)
        } else {
            // The card at this position pairs with the same position among the order's Jigsaw
            // instruments, so both lists must share order and length, else get throws. With two
            // cards, position 0 succeeds, triggers 1, then 2 ends.
            val paymentAmount = basket.jigsawCards.get(position).amount.toDouble()
            val giftCertCompleteOrderPayload = GiftCertCompleteOrderPayload.createPayLoad(paymentAmount, context, true)
            EvtelorFacadeHolder.facadeFor(context).completeOrder(
                    giftCertCompleteOrderPayload,
                    orderResponse.order_no, orderResponse.payment_instruments!!.filter { it.payment_method_id=="Jigsaw" }.get(position).payment_instrument_id
            ).flatMap{ completeJigsawPayments(orderResponse, basket, position+1) }
        }
    }

    /**
     * Clear the checkout prefs
     */
    fun clearCheckoutState() {
        AppPrefs.fromContext(context).clearPaymentOptionSetting()
    }


    /**
     * Reports the purchase using the basket held in the session store, not one passed in, plus the
     * stored customer type.
     */
    fun trackOrderPlaced(orderNumber: String) {
        Analytics.createInstance(context.applicationContext)
                .purchaseForAnalytics(orderNumber, AppSessionStore.getInstance().getBasket(context), AppPrefs.fromContext(context).getCustomerType())
    }
}
