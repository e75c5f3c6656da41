/*
 * Runs a payment-methods screen: it loads the customer's payment instruments, deletes one on
 * request, and sends each state to the attached view as a render model. A load first calls
 * cachePaymentCards(), then PaymentInstrumentsFetcher turns that result into a customer request
 * that asks for "paymentinstruments". When a step fails, the view gets a model holding a retry
 * lambda that repeats the same call with the same arguments. Every subscription is stored under
 * TAG, so detachView() cancels whatever is still running.
 */
package com.lanvetro.app.home.profile.paymentmethods

import android.content.Context
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CardRegex
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.checkout.card.entry.PaymentOptionListener
import app.error.DisposableManager
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentOptionsPresenter : MvpBasePresenter<PaymentOptionListener>() {

    /**
     * When silent is true, no refreshing state is sent, so a background reload leaves the current
     * content on screen until the result arrives.
     */
    fun loadMainInfo(context: Context, silent: Boolean) {
        if (!silent) {
            updateView(PaymentOptionRenderModel(PaymentOptionRenderModel.State.refreshing))
        }

        val facade = EvtelorFacadeHolder.facadeFor(context)
        // The customer fetch runs only after cachePaymentCards() succeeds. A failure in either step goes
        // to the error handler.
        DisposableManager.getInstance().add(
        facade.cachePaymentCards()
            .flatMap(PaymentInstrumentsFetcher(facade, context))
            .subscribe({ body -> updateView(PaymentOptionRenderModel(body)) }) {
                updateView(
                    PaymentOptionRenderModel(it) { loadMainInfo(context, silent) }
                )
            }, TAG
        )
    }

    /**
     * A successful removal triggers a non-silent reload, so the screen shows refreshing again
     * before the updated list replaces the old one.
     */
    fun deletePaymentInstrument(context: Context, instrument: PaymentInstrument) {
        updateView(PaymentOptionRenderModel(PaymentOptionRenderModel.State.refreshing))
        val customerId = AppPrefs.fromContext(context).customerId
        DisposableManager.getInstance().add(
            EvtelorFacadeHolder.facadeFor(context).removePaymentInstrumentFromCustomer(customerId, instrument.payment_instrument_id)
                .subscribe({ loadMainInfo(context, false) }) {
                    updateView(
                        PaymentOptionRenderModel(it) { deletePaymentInstrument(context, instrument) }
                    )
                }, TAG
        )
    }

    override fun detachView() {
        super.detachView()
        // The screen's view is gone, so a load or delete still running under TAG is cancelled.
        DisposableManager.getInstance().remove(TAG)
    }

    /**
     * A request can finish after the view has gone, so the model is dropped unless a view is
     * attached.
     */
    private fun updateView(model: PaymentOptionRenderModel) {
        if (isViewAttached()) {
            getView()!!.onPaymentOptionChanged(model)
        }
    }

    companion object {
        val TAG: String = PaymentOptionsPresenter::class.java.simpleName
    }

    /**
     * The cached card list is ignored; it only makes the customer request wait until caching has
     * succeeded.
     */
    private class PaymentInstrumentsFetcher constructor(
        private val facade: EvtelorFacade,
        private val context: Context
    ) : Function<List<CardRegex>, SingleSource<out Customer>> {
        override fun apply(cardRegexes: List<CardRegex>): SingleSource<out Customer> =
            facade.getCustomer(
                AppPrefs.fromContext(context).customerId,
                "paymentinstruments"
            )
    }
}
