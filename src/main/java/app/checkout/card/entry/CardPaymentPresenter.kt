/*
 * Submits a new card for the current customer and keeps the submit button in step with form
 * validity. submitCard disables the button and shows loading, then sendPayment picks the
 * provider-specific call and subscribes to it. Failures, whether thrown at once or delivered by
 * the subscription, hide loading and show the error. Subscriptions are registered with
 * addDisposable, and release calls dispose.
 */
package app.checkout.card.entry

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.core.AppCache
import app.core.AppPrefs
import app.presenter.BasePresenter
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewAdyenCardPayload
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.NewWorldPayCardPayload
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.mobile.service.retro.model.CardBody
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CardPaymentPresenter(private val cardView: CardPaymentView) : BasePresenter<CardPaymentView>(cardView) {

    fun submitCard(context: Context,
                   cardHolderName: String,
                   cardNumber: String,
                   expiryMonth: String,
                   expiryYear: String,
                   securityCode: String?) {
        cardView.setButtonEnabled(false)
        cardView.showLoading()
        val cardBody = CardBody(cardHolderName, cardNumber, expiryMonth, expiryYear, securityCode)
        // Catches what sendPayment throws before subscribing, such as the customerId !! when no
        // customer id is stored.
        try {
            sendPayment(cardBody, context)
        } catch (e: Exception) {
            cardView.hideLoading()
            cardView.showError(e)
        }
    }

    fun observeFormValidity(validationEditTexts: List<LanvetroValidationEditText>) {
        val observables = validationEditTexts.map(LanvetroValidationEditText::observableToCombineForForm)
        // combineLatest emits only after every field has emitted once, and then on each change; an
        // empty list emits nothing, so the button keeps its state.
        val disposable = Observable.combineLatest(observables, CardFormValidityCombiner)
                .subscribe(Consumer { valid -> cardView.setButtonEnabled(valid) })
        addDisposable(disposable)
    }

    // True only when there is at least one field and every field reports true
    object CardFormValidityCombiner : Function<Array<Any>, Boolean> {
        override fun apply(validationArray: Array<Any>): Boolean {
            var result = validationArray.isNotEmpty()
            for (valid in validationArray) {
                // Once false, the result stays false; any element that is not a Boolean counts as
                // false.
                result = if (result) {
                    (valid as? Boolean) == true
                } else {
                    false
                }
            }
            return result
        }
    }

    fun sendPayment(cardBody: CardBody, context: Context) {
        val customerId = AppPrefs.fromContext(context).customerId!!
        AppCache.getAppConfig(context).let {
            // AppConfig.useAdyen picks the payment provider and the matching payload
            // builder.
            val single = if (it.useAdyen) {
                EvtelorFacadeHolder.facadeFor(context).addAdyenCardToCustomer(customerId, NewAdyenCardPayload.build(cardBody))
            } else {
                EvtelorFacadeHolder.facadeFor(context).addWorldPayCardToCustomer(customerId, NewWorldPayCardPayload.build(cardBody))
            }

            // On success only onPaymentSuccess is called; loading is hidden and the button
            // re-enabled only in the error callback.
            single?.let {
                addDisposable(single.subscribe(Consumer {
                    cardView.onPaymentSuccess()
                }, Consumer {
                    cardView.hideLoading()
                    cardView.setButtonEnabled(true)
                    cardView.showError(it)
                }))
            }
        }
    }


    fun release() {
        dispose()
    }
}
