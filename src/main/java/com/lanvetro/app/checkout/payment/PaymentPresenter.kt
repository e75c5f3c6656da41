/*
 * Runs the checkout payment screen for paying a basket with gift vouchers, Jigsaw cards, store
 * credit or no payment at all. Each submit method first sets the basket email. It then adds
 * payment instruments to the basket through the facade, commits the basket into an order, and
 * patches each payment instrument on that order before the PaymentResponseListener gets
 * onOrderPlaced. The added cards and the applied store credit live in LiveData fields that several
 * methods read and rewrite. The session basket in AppSessionStore is replaced after most server
 * responses. Jigsaw redeem references are kept in SecurePrefs so a later payment failure can void
 * the redeem, and render models reach the view only while it is attached.
 */
package com.lanvetro.app.checkout.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.core.AppCache
import app.evtelor.EvtelorFacadeHolder
import app.checkout.payment.AppSessionStore
import app.checkout.giftcertificate.GiftCertificate
import app.checkout.giftcertificate.GiftCertificateCallback
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.PaymentView
import app.payment.PaymentCalculator
import app.common.CurrencyFormatter
import app.common.TrackedFragment
import app.core.AppPrefs
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.GiftVoucherDetail
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ResponseBodyWrapper
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.payload.CompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payload.GiftCertCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.jigsaw.JigsawCardData
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.config.api.Callback2
import app.error.DisposableManager
import app.error.ErrorDisplay
import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.text.Regex

/**
 * The presenter is also the GiftCertificateCallback that removes a selected card and the
 * PaymentCalculator whose currencyCode and totalPrice describe the store credit still available.
 */
class PaymentPresenter : TrackedFragment<PaymentView>(), GiftCertificateCallback, PaymentCalculator {

    companion object {
        /**
         * Key under which setBasketBilling registers its disposable in DisposableManager;
         * detachView removes the same key.
         */
        val TAG: String = PaymentPresenter::class.java.simpleName
    }

    /**
     * Store credit put toward the order so far. It starts at zero, grows through
     * calculateInstallment and returns to zero in clear. Many methods unwrap it with !!, so it has
     * to stay non-null.
     */
    val storeCreditApplied = MutableLiveData(BigDecimal.ZERO)

    /**
     * Cards added by the user, in the order they were added; vouchers and JigsawCardData share
     * this list, and applyGiftCertificates spreads the order total over it in that order. It stays
     * null until the first card is added.
     */
    val giftVoucherList = MutableLiveData<ArrayList<GiftCertificate>>()

    /**
     * Currency of the store credit balance, set by loadStoreCredit when a positive balance
     * arrives.
     */
    override var currencyCode: String = ""

    /**
     * Product loaded by fetchCashOnDeliveryFee; reading it before gotCashOnDeliveryFee has been
     * rendered throws because it is lateinit.
     */
    lateinit var cashOnDeliveryFee: PDPProduct

    /**
     * Store credit still free to spend: loadStoreCredit sets it to the balance,
     * calculateInstallment takes from it and clear gives the applied amount back.
     */
    override var totalPrice: BigDecimal = BigDecimal.ZERO

    /**
     * Adds the applied store credit as a STORE_CREDITS payment instrument. If the basket that
     * comes back is fully covered, the order is committed and patched at once. Otherwise the
     * listener gets onFinished so another payment can cover the rest.
     */
    @SuppressLint("CheckResult")
    fun applyStoreCredit(context: Context, responseListener: PaymentResponseListener) {

        val facade = EvtelorFacadeHolder.facadeFor(context)
        // The basket is fetched from the server first, and the cached copy is replaced with it
        // before the instrument request is sent.
        facade.getFirstBasketOrCreate(context, AppPrefs.fromContext(context).customerId)
                .subscribe({
                    saveBasket(context, it)
                    // The amount sent is storeCreditApplied as a double, and the customer id is
                    // unwrapped with !!.
                    trackDisposable(EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(context,
                                    AppPrefs.fromContext(context).customerId!!,
                                    BasketPaymentInstrumentRequest(storeCreditApplied.value?.toDouble(),
                                            null,
                                            "STORE_CREDITS"))
                            .subscribe({
                                saveBasket(context, it)
                                // Example: with an order total of 40.00 and 40.00 applied, the
                                // order is completed here; with 35.00 applied, the remaining 5.00
                                // is left to another payment.
                                if (isFullyCoveredByStoreCredit(it)) {
                                    completeStoreCreditOrder(it, context, responseListener)
                                } else {
                                    responseListener.onFinished()
                                }

                            }, {
                                responseListener.onFailure(it)
                            }))
                }, {

                    // A failed basket fetch only logs the error and renders the error state; the
                    // listener is not told.
                    Timber.e(it)
                    render(PaymentRenderModel(PaymentRenderModel.State.error))
                })
    }

    /**
     * Refreshes the customer session with the stored customer id and secure token and hands the
     * outcome to the caller's actions. activity is unwrapped with !!, so it must be non-null.
     */
    @SuppressLint("CheckResult")
    fun subscribeWithActions(activity: Activity?, onComplete: Action, onError: Consumer<Throwable>) {
        trackDisposable(EvtelorFacadeHolder.facadeFor(activity)
                .refreshCustomerSession(
                        activity!!,
                        AppPrefs.fromContext(activity).customerId,
                        AppPrefs.fromContext(activity).secureToken)
                .subscribe(onComplete, onError))


    }

    /**
     * Looks up a Jigsaw card balance. With addToPayment false it only reports the balance. With
     * addToPayment true it also enforces the card count limit and, for a positive balance, adds a
     * JigsawCardData whose amount is capped at what the order still owes.
     */
    @SuppressLint("CheckResult")
    fun checkJigsawBalance(context: Context, callback: PaymentView, cardNumber: String, pin: String, addToPayment: Boolean) {
        // Each success branch below renders refreshingDone; the error branch reports through
        // callback.showError and sends no render model.
        render(PaymentRenderModel(PaymentRenderModel.State.refreshing))

        trackDisposable(EvtelorFacadeHolder.facadeFor(context).getJigsawBalance(context, cardNumber, pin)
                .subscribe({

                    when {
                        addToPayment -> when {
                            // The limit is checked after the balance call returns, so the card is
                            // looked up even when no further card can be added.
                            isJigsawLimitReached(context) -> {
                                render(PaymentRenderModel(PaymentRenderModel.State.refreshingDone))
                                callback.setSelectedPayment(context.getString(R.string.jigsaw_card_limit_error), true)
                            }
                            else -> {
                                render(PaymentRenderModel(PaymentRenderModel.State.refreshingDone))
                                // A balance_total of -1.0 gets the not-recognised message and 0.0
                                // gets the zero-balance message; neither adds a card.
                                when (it.data.balance_total) {
                                    -1.0 -> {
                                        val message = String.format(context.getString(R.string.gift_voucher_not_recognised), cardNumber)
                                        callback.setSelectedPayment(message, true)
                                    }
                                    0.0 -> {
                                        callback.setSelectedPayment(context.getString(R.string.voucher_has_0_balance), true)
                                    }
                                    else -> {
                                        // The merchant id is the facade's brandId, unwrapped with
                                        // !!.
                                        val merchantId = EvtelorFacadeHolder.facadeFor(context).brandId!!
                                        val data = JigsawCardData(merchantId, cardNumber, pin)
                                        // Reuses the current list object, so the add below changes
                                        // the LiveData's value in place before it is assigned
                                        // again.
                                        val list: ArrayList<GiftCertificate> = if (giftVoucherList.value == null) ArrayList() else giftVoucherList.value!!
                                        val basket = AppSessionStore.getInstance().getBasket(context)
                                        var total = 0.0

                                        // Sums the cardAmount of every card already added, which
                                        // is the part of the order the cards already cover.
                                        list.map {
                                            total += it.cardAmount
                                        }
                                        // Example: order total 50.0 with 30.0 already covered
                                        // leaves 20.0; a card with balance 35.0 is added at
                                        // 20.000, while a card with balance 12.5 keeps 12.5.
                                        val remainder = BigDecimal(basket.order_total.toString()).subtract(BigDecimal(total.toString()))

                                        // When the cards already cover the whole order, the new
                                        // card is not added and no message is shown.
                                        if (remainder > BigDecimal.valueOf(0)) {
                                            data.cardAmount = it.data.balance_total
                                            if (BigDecimal(it.data.balance_total.toString()) > remainder) {
                                                // The cap is rounded half up to three decimals
                                                // before it is turned back into a double.
                                                data.cardAmount = remainder.setScale(3, RoundingMode.HALF_UP).toDouble()
                                            }
                                            list.add(data)
                                            // Assigning the list again notifies observers, which
                                            // the in-place add alone does not.
                                            giftVoucherList.value = list
                                            showGiftVoucherMessage(context, callback)
                                        }
                                    }
                                }

                            }
                        }
                        else -> {
                            // Balance-only lookup: an unrecognised card gets a message and an
                            // analytics log, and any other balance, zero included, is shown as an
                            // amount.
                            if (it.data.balance_total == -1.0) {
                                val message = String.format(context.getString(R.string.gift_voucher_not_recognised), cardNumber)
                                callback.setSelectedPayment(message, true)
                                Analytics.createInstance(context.applicationContext).logMessage("Jigsaw not recognised")
                            } else {
                                callback.showAmount(it.data.balance_total)
                            }

                            render(PaymentRenderModel(PaymentRenderModel.State.refreshingDone))
                        }
                    }
                },
                        {
                            // The failure is logged, passed to the view and sent to analytics as
                            // both a message and the throwable.
                            Timber.e(it.localizedMessage)
                            callback.showError(it)
                            Analytics.createInstance(context.applicationContext).logMessage("Checking Jigsaw balance Failure")
                            Analytics.createInstance(context.applicationContext).logThrowable(it)
                        }))
    }

    /**
     * Spreads the order total across the added cards in list order, trims the card that crosses
     * the total and leaves out any after it, then adds the chosen cards to the basket through
     * payWithCards. giftVoucherList must be non-null, and payWithCards needs at least one chosen
     * card.
     */
    @SuppressLint("CheckResult")
    fun applyGiftCertificates(context: Context, responseListener: PaymentResponseListener, redeemOnly: Boolean) {

        // payWithCards removes cards from pendingCerts as each one is added; allCerts keeps the
        // full set for committing, patching and redeeming.
        val pendingCerts: ArrayList<GiftCertificate> = ArrayList()
        val allCerts: ArrayList<GiftCertificate> = ArrayList()


        val facade = EvtelorFacadeHolder.facadeFor(context)

        facade.getFirstBasketOrCreate(context, AppPrefs.fromContext(context).customerId)
                .subscribe({
                    // Uses the total of the freshly fetched basket, not the cached one.
                    var remainingTotal = BigDecimal(it.order_total.toString())
                    AppSessionStore.getInstance().saveBasket(context, it)
                    // Example: total 50.0 with cards of 30.0, 30.0 and 10.0 keeps the first at
                    // 30.0, leaving 20.0, and cuts the second to 20.000, leaving 0. The third is
                    // skipped. The trim rewrites cardAmount on the objects inside giftVoucherList.
                    giftVoucherList.value!!.map { certificate ->

                        if (remainingTotal.compareTo(BigDecimal.valueOf(0)) != 0) {
                            if (remainingTotal < BigDecimal(certificate.cardAmount.toString())) {
                                certificate.cardAmount = remainingTotal.setScale(3, RoundingMode.HALF_UP).toDouble()
                                pendingCerts.add(certificate)
                                allCerts.add(certificate)
                                remainingTotal = BigDecimal.valueOf(0)
                            } else {
                                pendingCerts.add(certificate)
                                allCerts.add(certificate)
                                remainingTotal = remainingTotal.subtract(BigDecimal(certificate.cardAmount.toString()))
                            }
                        }

                    }
                    // The chain starts with redeemJigsaw false; the Jigsaw branch of payWithCards
                    // switches it on for every later step.
                    payWithCards(context, pendingCerts, allCerts, responseListener, redeemOnly, false)
                },
                        {
                            Timber.e(it)
                            render(PaymentRenderModel(PaymentRenderModel.State.error))
                            Analytics.createInstance(context.applicationContext).logMessage("Could not add Gift Certs as a payment instrument to the basket")
                            Analytics.createInstance(context.applicationContext).logThrowable(it)
                        })

    }

    // Adds the first pending card to the basket, then recurses until all pending cards are added
    fun payWithCards(context: Context, pendingCerts: ArrayList<GiftCertificate>, allCerts: ArrayList<GiftCertificate>,
                     responseListener: PaymentResponseListener, redeemOnly: Boolean, redeemJigsaw: Boolean = false) {
        // pendingCerts must hold at least one card; each call sends only its first entry.
        render(PaymentRenderModel(PaymentRenderModel.State.refreshing))
        // The basket id comes from the cached session basket, which each successful add replaces.
        val basket = AppSessionStore.getInstance().getBasket(context)
        // Jigsaw cards go through their own instrument call with pin and amount; vouchers send
        // only code and amount.
        if (pendingCerts[0] is JigsawCardData) {
            trackDisposable(EvtelorFacadeHolder.facadeFor(context)
                    .addJigsawPaymentInstrumentToBasket(basket.basket_id, pendingCerts[0].cardCode, pendingCerts[0].cardPin.orEmpty(), pendingCerts[0].cardAmount)
                    .subscribe({ basketResponse ->
                        AppSessionStore.getInstance().saveBasket(context, basketResponse)
                        // Removing the head before recursing shrinks pendingCerts by one per round
                        // trip, so the adds run one after another, never in parallel.
                        pendingCerts.removeAt(0)
                        if (pendingCerts.isEmpty()) {
                            // With redeemOnly, the chain stops after adding the cards and redeems
                            // the Jigsaw cards without committing. Otherwise the basket is
                            // committed.
                            if (redeemOnly) {
                                redeemJigsawCards(context, allCerts, responseListener)
                            } else {
                                // Passing true here makes completeGiftCertOrder redeem the Jigsaw
                                // cards before any instrument is patched.
                                completeGiftCertOrder(basketResponse, context, responseListener, allCerts, true)
                            }
                        } else {
                            // Passes true so that cards added after a Jigsaw card still lead to
                            // redemption at the end.
                            payWithCards(context, pendingCerts, allCerts, responseListener, redeemOnly, true)
                        }
                    }, {
                        // A failed add stops the chain. Cards already added stay in the basket,
                        // and the failed card remains at the head of pendingCerts.
                        responseListener.onFailure(it)
                        Analytics.createInstance(context.applicationContext).logMessage("Error adding Jigsaw to basket")
                        if (it != null) {
                            Analytics.createInstance(context.applicationContext).logThrowable(it)
                        }
                    }))
        } else {
            trackDisposable(EvtelorFacadeHolder.facadeFor(context)
                    .addGiftVoucherToBasket(context, basket.basket_id, pendingCerts[0].cardCode, pendingCerts[0].cardAmount)
                    .subscribe({ basketResponse ->
                        AppSessionStore.getInstance().saveBasket(context, basketResponse)
                        pendingCerts.removeAt(0)
                        if (pendingCerts.isEmpty()) {
                            if (redeemOnly) {
                                redeemJigsawCards(context, allCerts, responseListener)
                            } else {
                                // Passes on whatever redeemJigsaw value arrived, so a Jigsaw card
                                // earlier in the chain still triggers redemption.
                                completeGiftCertOrder(basketResponse, context, responseListener, allCerts, redeemJigsaw)
                            }
                        } else {
                            // Keeps the incoming redeemJigsaw value rather than resetting it for a
                            // voucher.
                            payWithCards(context, pendingCerts, allCerts, responseListener, redeemOnly, redeemJigsaw)
                        }
                    }, {
                        responseListener.onFailure(it)
                        Analytics.createInstance(context.applicationContext).logMessage("Error adding gift Certs. to Basket")
                        if (it != null) {
                            Analytics.createInstance(context.applicationContext).logThrowable(it)
                        }
                    }))
        }
    }


    /**
     * Shows the fully-paid message when the cards cover the cached basket total, and otherwise
     * clears the message with an empty string; neither is flagged as an error.
     */
    fun showGiftVoucherMessage(context: Context, callback: PaymentView) {
        val basket = AppSessionStore.getInstance().getBasket(context)

        when {
            isBasketPaidByGiftVouchers(basket) -> {

                callback.setSelectedPayment(context.getString(R.string.order_has_been_paid_using_gift_vouchers_remove_below), false)

            }
            else -> {
                callback.setSelectedPayment("", false)
            }
        }


    }

    /**
     * Entry point for a typed code. A code already in the list is rejected, a Jigsaw-shaped number
     * goes to checkJigsawBalance, and anything else is looked up as a gift voucher. A voucher is
     * only accepted when it is addressed to the stored user email and its currency matches the
     * stored basket.
     */
    @SuppressLint("CheckResult")
    fun applyGiftVoucher(promoCode: String, pin: String, context: Context, callback: PaymentView, addToPayment: Boolean) {

        var isAlreadyApplied = false

        // The duplicate check compares cardCode exactly, so a code typed with different case
        // counts as new.
        giftVoucherList.value?.map {

            if (it.cardCode == promoCode) isAlreadyApplied = true

        }
        when {
            !isAlreadyApplied -> {

                when {
                    isJigsawCardNumber(context, promoCode) -> {
                        when {
                            // A Jigsaw number without a pin is reported as not recognised, and no
                            // server call is made.
                            pin.isEmpty() -> {
                                val message = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
                                callback.setSelectedPayment(message, true)

                            }
                            else -> {
                                checkJigsawBalance(context, callback, promoCode, pin, addToPayment)
                            }
                        }

                    }
                    else -> {
                        EvtelorFacadeHolder.facadeFor(context).getGiftVoucherDetail(promoCode).enqueue(object : Callback<GiftVoucherDetail> {
                            override fun onResponse(call: Call<GiftVoucherDetail>, response: Response<GiftVoucherDetail>) {

                                // Stays false on every rejection path (unsuccessful response,
                                // other recipient, other currency), and each of these falls
                                // through to the not-recognised message below.
                                var isOurVoucher = false

                                when {
                                    response.isSuccessful -> {

                                        when {
                                            // The email comparison ignores case; a null body
                                            // throws at the !!.
                                            response.body()!!.recipientEmail.lowercase() == SecurePrefs.getOrCreate(context).userEmail.lowercase() -> {

                                                when {
                                                    // Compared against the currency of the basket stored
                                                    // in SecurePrefs; when no basket is stored, the
                                                    // right side is null and the voucher is rejected.
                                                    response.body()!!.voucherCurrency == SecurePrefs.getOrCreate(context).userBasket?.currency -> {
                                                        //Success
                                                        isOurVoucher = true
                                                        when {
                                                            addToPayment -> {
                                                                val list: ArrayList<GiftCertificate> = if (giftVoucherList.value == null) ArrayList() else giftVoucherList.value!!
                                                                val detail = response.body()!!
                                                                val basket = AppSessionStore.getInstance().getBasket(context)
                                                                var total = 0.0

                                                                list.map {
                                                                    total += it.cardAmount
                                                                }
                                                                // A zero balance returns before isOurVoucher is
                                                                // checked, so only the zero-balance message is
                                                                // shown.
                                                                when (detail.balance) {
                                                                    0.0 -> {
                                                                        callback.setSelectedPayment(context.getString(R.string.voucher_has_0_balance), true)
                                                                        return
                                                                    }
                                                                }
                                                                // Same rule as for Jigsaw cards. Example: with a
                                                                // total of 80.0 and 50.0 covered, a voucher balance
                                                                // of 45.0 is set to 30.000. When the balance does
                                                                // not exceed the remainder, cardAmount is left as
                                                                // the response gave it.
                                                                val remainder = BigDecimal(basket.order_total.toString()).subtract(BigDecimal(total.toString()))
                                                                if (remainder > BigDecimal.valueOf(0)) {
                                                                    detail.voucherCode = promoCode
                                                                    if (BigDecimal(detail.balance.toString()) > remainder) {
                                                                        detail.cardAmount = remainder.setScale(3, RoundingMode.HALF_UP).toDouble()
                                                                    }
                                                                    when {
                                                                        // A negative balance is not added, yet the list is
                                                                        // still reassigned and the message refreshed.
                                                                        detail.balance > 0 -> list.add(detail)
                                                                    }
                                                                    giftVoucherList.value = list
                                                                    showGiftVoucherMessage(context, callback)
                                                                }
                                                            }
                                                            else -> callback.showAmount(response.body()!!.balance)
                                                        }
                                                    }
                                                    else -> {
                                                        // Different currency error
                                                    }
                                                }
                                            }
                                        }


                                    }

                                }
                                when {
                                    // Every rejected lookup ends here, including an unsuccessful
                                    // HTTP response.
                                    !isOurVoucher -> {

                                        val message = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
                                        callback.setSelectedPayment(message, true)
                                        Analytics.createInstance(context.applicationContext).logMessage("Gift Voucher not recognised")
                                    }
                                }
                            }

                            // A network failure shows the same not-recognised message as a
                            // rejected voucher and logs the throwable.
                            override fun onFailure(call: Call<GiftVoucherDetail>, t: Throwable) {
                                // Network Error
                                val message = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
                                callback.setSelectedPayment(message, true)
                                Analytics.createInstance(context.applicationContext).logMessage("Gift Voucher not recognised Failure")
                                Analytics.createInstance(context.applicationContext).logThrowable(t)
                            }
                        })
                    }
                }
            }
            else -> {
                // Only reached when the code matched a card already in the list.
                val message = String.format(context.getString(R.string.gift_voucher_already_applied), promoCode)
                callback.setSelectedPayment(message, true)
            }
        }
    }

    /**
     * Adds a NOPAYMENTNEEDED instrument for the full order total of the freshly fetched basket,
     * then commits and patches through completeNoPaymentOrder.
     */
    @SuppressLint("CheckResult")
    fun addNoPaymentNeeded(context: Context, responseListener: PaymentResponseListener) {
        val facade = EvtelorFacadeHolder.facadeFor(context)
        facade.getFirstBasketOrCreate(context, AppPrefs.fromContext(context).customerId).subscribe({
            AppSessionStore.getInstance().saveBasket(context, it)
            trackDisposable(
                    EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(
                            context,
                            AppPrefs.fromContext(context).customerId!!,
                            BasketPaymentInstrumentRequest(
                                    it.order_total.toDouble(),
                                    null,
                                    "NOPAYMENTNEEDED"))
                            .subscribe(
                                    {
                                        // Saves the basket returned after the instrument is added;
                                        // that basket is the one committed next.
                                        saveBasket(context, it)
                                        completeNoPaymentOrder(it, context, responseListener)
                                    },
                                    {
                                        responseListener.onFailure(it)
                                    }))
        },
                {

                    Timber.e(it)
                    render(PaymentRenderModel(PaymentRenderModel.State.error))
                    Analytics.createInstance(context.applicationContext).logMessage("Error adding no payment needed as payment instrument to basket")
                    Analytics.createInstance(context.applicationContext).logThrowable(it)
                })


    }

    /**
     * Renders refreshing, commits the basket into an order, and hands the parsed order to
     * completeOrderWithPayments at instrument index 0.
     */
    @SuppressLint("CheckResult")
    fun completeGiftCertOrder(basket: Basket, context: Context, responseListener: PaymentResponseListener, certs: ArrayList<GiftCertificate>, redeemJigsaw: Boolean) {
        render(PaymentRenderModel(PaymentRenderModel.State.refreshing))
        trackDisposable(
                EvtelorFacadeHolder.facadeFor(context).commitBasket(basket.basket_id)
                        .subscribe({

                            // The commit result is turned into a string and parsed with Gson, so
                            // this relies on its toString giving JSON that maps onto
                            // OrderResponse.
                            val orderResponse = Gson().fromJson(it.toString(), OrderResponse::class.java)

                            // Starting at index 0 pairs the first card in certs with the order's
                            // first payment instrument, and later cards with the following
                            // instruments.
                            completeOrderWithPayments(context, orderResponse, certs, responseListener, basket, 0, redeemJigsaw)
                        },
                                {

                                    Timber.e(it)
                                    render(PaymentRenderModel(PaymentRenderModel.State.error))
                                    Analytics.createInstance(context.applicationContext).logMessage("Payment Failure with Gift Certs.")
                                    if (it != null) {
                                        Analytics.createInstance(context.applicationContext).logThrowable(it)
                                    }
                                })
        )
    }

    /**
     * Commits the no-payment basket and patches its NOPAYMENTNEEDED instrument.
     */
    @SuppressLint("CheckResult")
    fun completeNoPaymentOrder(basket: Basket, context: Context, responseListener: PaymentResponseListener) {
        trackDisposable(
                EvtelorFacadeHolder.facadeFor(context).commitBasket(basket.basket_id)
                        .subscribe({

                            val orderResponse = Gson().fromJson(it.toString(), OrderResponse::class.java)

                            // The patch is started before the basket is saved, and the save stores
                            // the basket passed in, not the committed order.
                            patchNoPaymentOrder(context, orderResponse, responseListener)
                            saveBasket(context, basket)
                        },
                                {

                                    Timber.e(it)
                                    render(PaymentRenderModel(PaymentRenderModel.State.error))
                                    Analytics.createInstance(context.applicationContext).logMessage("Payment Failure: No payment needed error")
                                    if (it != null) {
                                        Analytics.createInstance(context.applicationContext).logThrowable(it)
                                    }
                                })
        )
    }

    /**
     * Commits the store credit basket and patches it with the applied credit.
     */
    @SuppressLint("CheckResult")
    fun completeStoreCreditOrder(basket: Basket, context: Context, responseListener: PaymentResponseListener) {
        trackDisposable(
                EvtelorFacadeHolder.facadeFor(context).commitBasket(basket.basket_id)
                        .subscribe({

                            val orderResponse = Gson().fromJson(it.toString(), OrderResponse::class.java)

                            // Index 0 means the store credit instrument is taken to be the order's
                            // first payment instrument.
                            patchStoreCreditOrder(context, orderResponse, responseListener, 0)
                            saveBasket(context, basket)
                        },
                                {

                                    Timber.e(it)
                                    render(PaymentRenderModel(PaymentRenderModel.State.error))

                                })
        )
    }

    /**
     * Loads the product used as the cash on delivery fee and renders gotCashOnDeliveryFee once
     * cashOnDeliveryFee is set. Failures are only logged, so the field may remain uninitialised.
     */
    @SuppressLint("CheckResult")
    fun fetchCashOnDeliveryFee(activity: Activity?) {
        trackDisposable(EvtelorFacadeHolder.facadeFor(activity)
                .getProduct(activity!!.baseContext, "codservicefee", "availability,images,prices,variations,promotions", null, false)
                .subscribe({
                    cashOnDeliveryFee = it
                    render(PaymentRenderModel(PaymentRenderModel.State.gotCashOnDeliveryFee))

                }, {
                    Timber.e(it)
                })
        )

    }

    /**
     * A Jigsaw number must start with the fixed prefix, be exactly 16 characters long and contain
     * only digits, and Jigsaw must be enabled in the app config. applyGiftVoucher treats any other
     * code as an ordinary gift voucher.
     */
    fun isJigsawCardNumber(context: Context, cardNumber: String): Boolean =
            cardNumber.startsWith("628039") && cardNumber.length == 16 && Regex("^[0-9]*$").matches(cardNumber)
                    && AppCache.getAppConfig(context).isJigsawEnabled

    /**
     * Sums every card's cardAmount and compares it with order_total. Example: cards of 20.0 and
     * 30.0 against a total of 50.0 give true, and against 50.01 give false. Returns false while no
     * list exists; a null order_total throws at the !!.
     */
    fun isBasketPaidByGiftVouchers(basket: Basket): Boolean {

        giftVoucherList.value ?: return false
        val orderTotal = basket.order_total
        var total = 0.0
        giftVoucherList.value!!.map {
            total += it.cardAmount
        }

        return if (total >= orderTotal!!) true else false
    }

    /**
     * Counts only JigsawCardData entries, and a configured limit of -1 means there is no limit.
     * Example: with a limit of 2 and two Jigsaw cards already added, this returns true and a third
     * card is refused.
     */
    fun isJigsawLimitReached(context: Context): Boolean {
        val totalJigsawCards = giftVoucherList.value?.count { it is JigsawCardData }
                ?: 0
        val limit = AppCache.getAppConfig(context).jigsawMaxCardCount

        return limit != -1 && totalJigsawCards >= limit

    }

    /**
     * Compares order_total with 0.0 exactly; a null total gives false.
     */
    fun isBasketTotalZero(basket: Basket) = basket.order_total == 0.0

    /**
     * Gift card checkout entry point; redeemOnly is passed through to applyGiftCertificates and
     * then payWithCards.
     */
    @SuppressLint("CheckResult")
    fun submitGiftCerts(responseListener: PaymentResponseListener, context: Context, redeemOnly: Boolean) {
        val basket = AppSessionStore.getInstance().getBasket(context)

        // The basket customer is set to the stored email before any certificate is applied. On
        // error, progress is hidden and the failure is reported.
        EvtelorFacadeHolder.facadeFor(context).setBasketEmail(

                SecurePrefs.getOrCreate(context).userEmail,
                basket.basket_id,
                object : Callback2<ResponseBodyWrapper> {
                    override fun onSuccess(response: ResponseBodyWrapper) {
                        applyGiftCertificates(context, responseListener, redeemOnly)
                    }



                    override fun onError(message: String, code: Int) {
                        responseListener.setProgressVisible(false)
                        responseListener.onFailure(LanvetroClientException(null, message))
                        Analytics.createInstance(context.applicationContext).logMessage("Payment Failure with Gift Certs. Reason: $code $message")
                    }
                }
        )
    }

    /**
     * Logs that no payment is needed, sets the basket email, then adds the NOPAYMENTNEEDED
     * instrument. On error it hides progress and reports the failure.
     */
    @SuppressLint("CheckResult")
    fun submitNoPayment(responseListener: PaymentResponseListener, context: Context) {
        val basket = AppSessionStore.getInstance().getBasket(context)
        val email = SecurePrefs.getOrCreate(context).userEmail
        Analytics.createInstance(context.applicationContext).logMessage("No payment needed for basket")

        EvtelorFacadeHolder.facadeFor(context).setBasketEmail(

                email,
                basket.basket_id,
                object : Callback2<ResponseBodyWrapper> {
                    override fun onSuccess(response: ResponseBodyWrapper) {
                        addNoPaymentNeeded(context, responseListener)
                    }

                    override fun onError(message: String, code: Int) {
                        responseListener.setProgressVisible(false)
                        responseListener.onFailure(LanvetroClientException(null, message))
                        Analytics.createInstance(context.applicationContext).logMessage("No payment failure: Reason: $code $message")
                    }
                }
        )
    }

    /**
     * Sets the basket email, then applies store credit. Unlike the other submit methods, its error
     * path sends no analytics message.
     */
    @SuppressLint("CheckResult")
    fun submitStoreCredit(responseListener: PaymentResponseListener, context: Context) {
        val basket = AppSessionStore.getInstance().getBasket(context)

        EvtelorFacadeHolder.facadeFor(context).setBasketEmail(

                SecurePrefs.getOrCreate(context).userEmail,
                basket.basket_id,
                object : Callback2<ResponseBodyWrapper> {
                    override fun onSuccess(response: ResponseBodyWrapper) {
                        applyStoreCredit(context, responseListener)
                    }

                    override fun onError(message: String, code: Int) {
                        responseListener.setProgressVisible(false)
                        responseListener.onFailure(LanvetroClientException(null, message))
                    }
                }
        )
    }


    /**
     * Loads the store credit balance for the stored email in the current currency. Only a positive
     * balance sets totalPrice and currencyCode and renders gotStoreCredit; a missing or zero
     * balance leaves both unchanged and renders nothing.
     */
    @SuppressLint("CheckResult")
    fun loadStoreCredit(context: Context) {
        trackDisposable(
                EvtelorFacadeHolder.facadeFor(context)
                        .getStoreCredit(
                                SecurePrefs.getOrCreate(context).userEmail,
                                CurrencyFormatter.getCurrencyCode(context)
                        )
                        .subscribe({
                            it.getStoreCredit()?.let { storeCredit ->
                                val formattedBalance = storeCredit.getFormattedBalance()
                                if (formattedBalance > BigDecimal.ZERO) {
                                    totalPrice = formattedBalance
                                    currencyCode = storeCredit.getCurrency()
                                    render(PaymentRenderModel(PaymentRenderModel.State.gotStoreCredit))
                                }
                            }
                        }, {
                            Timber.e(it)
                        }
                        )
        )
    }

    /**
     * Gives the applied credit back to the free balance and zeroes the applied amount. Example:
     * totalPrice 15.00 with 25.00 applied becomes 40.00 with 0 applied.
     */
    override fun clear() {
        totalPrice += storeCreditApplied.value!!
        storeCreditApplied.value = BigDecimal.ZERO
    }

    /**
     * Completes one gift card payment per call. certs[0] is paired with the instrument at
     * instrumentIndex, and the call then recurses with the next card, the next index and the order
     * the server returned. The last success reports onOrderPlaced.
     */
    @SuppressLint("CheckResult")
    fun patchGiftCertsOrder(context: Context, order: OrderResponse,
                            certs: ArrayList<GiftCertificate>, responseListener: PaymentResponseListener, basket: Basket, instrumentIndex: Int) {

        // The payload is built from the card's amount and differs for Jigsaw cards and vouchers.
        val isJigsaw = certs[0] is JigsawCardData
        val certPayload = GiftCertCompleteOrderPayload.createPayLoad(certs[0].cardAmount, context, isJigsaw)

        trackDisposable(EvtelorFacadeHolder.facadeFor(context)
                .completeOrder(certPayload,
                        order.order_no,
                        order.payment_instruments[instrumentIndex].payment_instrument_id)
                .subscribe({

                    // certs is the allCerts list from the card chain, so it ends up empty once
                    // every instrument is patched.
                    certs.removeAt(0)
                    when {
                        // The order returned by each patch is the one used for the next step.
                        certs.isEmpty() -> responseListener.onOrderPlaced(it!!)
                        else -> patchGiftCertsOrder(context, it!!, certs, responseListener, basket, instrumentIndex + 1)
                    }
                },
                        {

                            // A failed patch goes to handlePaymentFailure, which voids a stored
                            // Jigsaw redeem before the failure is shown.
                            handlePaymentFailure(context, it)
                            Analytics.createInstance(context.applicationContext).logMessage("Error patching gift certs to complete basket")
                            Analytics.createInstance(context.applicationContext).logThrowable(it)
                        }))
    }

    /**
     * Removes the TAG disposable that setBasketBilling registered in DisposableManager.
     */
    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        DisposableManager.getInstance().remove(TAG)
    }

    /**
     * Removes the selected card when it is in the list and refreshes the paid message; a card not
     * in the list is ignored. view is unwrapped with !!, so a detached view throws here.
     */
    override fun onCertificateSelected(context: Context, giftVoucherDetail: GiftCertificate) {
        val certList = giftVoucherList.value

        if (certList != null && certList.contains(giftVoucherDetail)) {
            certList.remove(giftVoucherDetail)
            giftVoucherList.value = certList
            showGiftVoucherMessage(context, view!!)

        }
    }

    /**
     * Completes each instrument marked NOPAYMENTNEEDED with the full order total. An order with
     * several such instruments would report onOrderPlaced once per instrument.
     */
    fun patchNoPaymentOrder(context: Context, order: OrderResponse, responseListener: PaymentResponseListener) {

        order.payment_instruments!!.map {

            when {
                it.isNoPaymentNeeded() ->
                    trackDisposable(
                            EvtelorFacadeHolder.facadeFor(context)
                                    .completeOrder(CompleteOrderPayload(order.order_total, "NOPAYMENTNEEDED"), order.order_no, it.payment_instrument_id)

                                    .subscribe({
                                        responseListener.onOrderPlaced(it!!)
                                    }, {

                                        responseListener.onFailure(it)
                                        Timber.e(it)
                                        Analytics.createInstance(context.applicationContext).logMessage("Patching no payment needed failure")
                                        Analytics.createInstance(context.applicationContext).logThrowable(it)
                                    }))
            }
        }
    }

    /**
     * Reads storeCreditApplied at this point, so it must still hold the amount that
     * applyStoreCredit sent as the instrument.
     */
    @SuppressLint("CheckResult")
    fun patchStoreCreditOrder(context: Context, order: OrderResponse, responseListener: PaymentResponseListener, instrumentIndex: Int) {

        trackDisposable(
                EvtelorFacadeHolder.facadeFor(context)
                        .completeOrder(CompleteOrderPayload(storeCreditApplied.value!!.toDouble(), "STORE_CREDITS"),
                                order.order_no,
                                order.payment_instruments[instrumentIndex].payment_instrument_id)

                        .subscribe({
                            responseListener.onOrderPlaced(it!!)
                        }, {

                            responseListener.onFailure(it)
                            Timber.e(it)
                        }))
    }

    /**
     * Redeem-only path. It collects the Jigsaw cards from the list; with none it finishes at once.
     * Otherwise it redeems them against the stored email and saves the returned references in
     * SecurePrefs before onFinished.
     */
    @SuppressLint("CheckResult")
    fun redeemJigsawCards(context: Context, list: ArrayList<GiftCertificate>, responseListener: PaymentResponseListener) {

        val jigsawCards = ArrayList<JigsawCardData>()
        list.map {
            when {
                it is JigsawCardData -> jigsawCards.add(it)
            }
        }
        when {
            jigsawCards.isEmpty() -> responseListener.onFinished()
            else -> {

                val facade = EvtelorFacadeHolder.facadeFor(context)
                trackDisposable(facade.redeemJigsaw(jigsawCards,
                        SecurePrefs.getOrCreate(context).userEmail).subscribe({


                    val secureStore = SecurePrefs.getOrCreate(context)
                    secureStore.jigsawCusTransRef = it.data.customer_transaction_ref
                    secureStore.jigsawRedeemRef = it.data.redeem_reference
                    responseListener.onFinished()

                }, {
                    // A failed redeem clears the stored Jigsaw references, renders the error and
                    // logs it; the listener is not called.
                    SecurePrefs.getOrCreate(context).clearJigsawRefs()
                    Timber.e(it)
                    render(PaymentRenderModel(it, null))
                    Analytics.createInstance(context.applicationContext).logMessage("Jigsaw redeem Failure")
                    Analytics.createInstance(context.applicationContext).logThrowable(it)

                }))

            }
        }
    }

    /**
     * Applies an entered amount of store credit, capped first by the free balance and then by what
     * the order still owes, and returns the new applied total. Example: totalPrice 100, order
     * total 60, 20 already applied, and 50 entered. The installment is 50 and the remainder 40, so
     * 40 is added, leaving 60 applied and totalPrice 60.
     */
    override fun calculateInstallment(amountEntered: BigDecimal, context: Context): BigDecimal {
        val installment = when {

            amountEntered > totalPrice -> totalPrice

            else -> amountEntered
        }
        var totalSpent: BigDecimal
        val orderTotal = AppSessionStore.getInstance().getBasket(context).order_total
        var remainder = BigDecimal(orderTotal.toString())
        remainder = remainder.subtract(storeCreditApplied.value!!)

        when {
            remainder > installment -> {

                totalSpent = storeCreditApplied.value!!.add(installment)
                storeCreditApplied.value = totalSpent
                totalPrice = totalPrice.subtract(installment)

            }
            else -> {
                totalSpent = storeCreditApplied.value!!.add(remainder)
                storeCreditApplied.value = totalSpent
                totalPrice = totalPrice.subtract(remainder)
            }
        }

        return storeCreditApplied.value!!
    }

    /**
     * Sets the billing address on the cached basket and saves the result. With no cached basket
     * the view is finished instead. The disposable is kept under TAG in DisposableManager, and a
     * failure renders the error with an action that repeats this call with the same arguments.
     */
    @SuppressLint("CheckResult")
    fun setBasketBilling(context: Context?, address: CustomerAddress?) {

        render(PaymentRenderModel(PaymentRenderModel.State.refreshing))
        val basket = AppSessionStore.getInstance().getBasket(context)
        if (basket == null) {
            view!!.finish()
            return
        }
        val orderAddress = OrderAddress()
        // address must be non-null, as it is unwrapped with !!.
        orderAddress.fromCustomerAddress(address!!)

        DisposableManager.getInstance().add(
                EvtelorFacadeHolder.facadeFor(context).addBillingAddressToBasket(context!!,
                        basket.basket_id,
                        false,
                        orderAddress
                ).subscribe({
                    AppSessionStore.getInstance().saveBasket(context, it)
                    render(PaymentRenderModel(PaymentRenderModel.State.refreshingDone))
                }, {
                    render(PaymentRenderModel(it) {
                        setBasketBilling(context, address)
                    })
                }), TAG
        )
    }


    /**
     * Fetches the customer's store info for the stored customer id and keeps it in
     * SecurePrefs.token. The cast requires customerId to be set. On failure the token is set to
     * null so no earlier value remains.
     */
    fun fetchBasketToken(context: Context) {
        val customerNumber = AppPrefs.fromContext(context).customerId as String
        val facade = EvtelorFacadeHolder.facadeFor(context)
        trackDisposable(facade.getCustomerStoreInfo(customerNumber)
                .subscribe({
                    SecurePrefs.getOrCreate(context).token = it
                },
                        {
                            SecurePrefs.getOrCreate(context).token = null
                            Timber.e(it)
                        }))
    }

    /**
     * Every render in the class passes through here, so results that arrive after the view
     * detaches are dropped.
     */
    fun render(model: PaymentRenderModel) {
        if (isViewAttached) view!!.render(model)
    }

    /**
     * If a Jigsaw redeem reference is stored (anything other than -1), the redeem is voided first
     * and that call renders the outcome. Otherwise the error and then the general payment error
     * state are rendered. The stored redeem reference is what is passed to the void as its amount.
     */
    fun handlePaymentFailure(context: Context, error: Throwable?) {
        val secureStore = SecurePrefs.getOrCreate(context)
        val amount = secureStore.jigsawRedeemRef
        when {
            amount != -1 -> voidJigsawRedeem(context, error, secureStore.jigsawCusTransRef, amount)
            else -> {
                when {
                    error != null -> render(PaymentRenderModel(error, null))
                    else -> ErrorDisplay.showErrorDialog(context, error)
                }
                render(PaymentRenderModel(PaymentRenderModel.State.generalPaymentError))
            }

        }
    }

    /**
     * Voids a Jigsaw redeem. On success it renders error or generalPaymentError depending on
     * whether an error was passed in, then clears the stored references. On failure it renders
     * with an action that repeats the void with the same arguments, so the references stay stored
     * until a void succeeds.
     */
    @SuppressLint("CheckResult")
    fun voidJigsawRedeem(context: Context, error: Throwable?, reference: String, amount: Int) {
        trackDisposable(EvtelorFacadeHolder.facadeFor(context).voidRedeemJigsaw(reference, amount)
                .subscribe({
                    when {
                        error != null -> render(PaymentRenderModel(PaymentRenderModel.State.error))
                        else -> render(PaymentRenderModel(PaymentRenderModel.State.generalPaymentError))
                    }
                    SecurePrefs.getOrCreate(context).clearJigsawRefs()
                }, {

                    render(PaymentRenderModel(it) { voidJigsawRedeem(context, error, reference, amount) })
                })
        )
    }

    /**
     * Decides whether Jigsaw cards are redeemed before patching. Without redemption the patch
     * chain starts at once. With it, the Jigsaw cards are redeemed first and their references
     * saved, so handlePaymentFailure can void them if a patch fails.
     */
    fun completeOrderWithPayments(context: Context, order: OrderResponse, certs: ArrayList<GiftCertificate>,
                                  responseListener: PaymentResponseListener, basket: Basket, instrumentIndex: Int, redeemJigsaw: Boolean) {
        when {
            !redeemJigsaw -> {
                patchGiftCertsOrder(context, order, certs, responseListener, basket, instrumentIndex)
                // The basket is saved right after the patch chain starts, not when it finishes.
                saveBasket(context, basket)
            }
            else -> {
                val jigsawCards = ArrayList<JigsawCardData>()
                certs.map {
                    when {
                        it is JigsawCardData -> jigsawCards.add(it)
                    }
                }
                trackDisposable(EvtelorFacadeHolder.facadeFor(context).redeemJigsaw(jigsawCards,
                        SecurePrefs.getOrCreate(context).userEmail).subscribe({
                    val secureStore = SecurePrefs.getOrCreate(context)
                    secureStore.jigsawCusTransRef = it.data.customer_transaction_ref
                    secureStore.jigsawRedeemRef = it.data.redeem_reference
                    patchGiftCertsOrder(context, order, certs, responseListener, basket, instrumentIndex)
                    saveBasket(context, basket)
                }, {
                    Timber.e(it)
                    render(PaymentRenderModel(PaymentRenderModel.State.error))
                }))
            }
        }
    }

    fun saveBasket(context: Context, basket: Basket) {
        AppSessionStore.getInstance().saveBasket(context, basket)
    }

    /**
     * False when either value is null. Otherwise the applied credit is compared with the order
     * total as BigDecimal; for example, 40.00 applied against a total of 39.99 counts as covered.
     */
    fun isFullyCoveredByStoreCredit(basket: Basket) = when {
        basket.order_total == null || storeCreditApplied.value == null -> false
        else -> {
            storeCreditApplied.value!! >= BigDecimal(basket.order_total.toString())
        }
    }
}
