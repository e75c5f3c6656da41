/*
 * Runs the checkout payment flow for the view: it fetches payment instructions for an order,
 * encrypts card fields, submits a new or saved card, and maps each server result action onto
 * LiveData the view observes. actionPending marks a 3DS or redirect step whose outcome is still
 * awaited, and resetPendingAction turns an abandoned step into an error. Gift-certificate orders
 * are completed one at a time before a new card is saved. Every subscription is added to
 * disposables, and failures pass through handlePaymentError, which reloads the basket before
 * posting.
 */
package app.checkout.payment

import timber.log.Timber

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import app.common.OneShot
import app.retry.DisposingViewModel
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.checkout.ObservableState
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.mars.MarsPaymentResult
import com.lanvetro.mobile.service.retro.model.mars.NewAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.NewWorldPayPaymentCard
import com.lanvetro.mobile.service.retro.model.mars.PaymentInstructionResult
import com.lanvetro.mobile.service.retro.model.mars.SavedAdyenPaymentCard
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.google.android.gms.wallet.PaymentData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.cse.Card
import com.adyen.checkout.cse.CardEncrypter

class CheckoutPaymentViewModel(val marsRepo: PaymentRepository,
                               val cardRepo: CardPaymentRepo,
                               private val contentAssetRepo: ContentAssetRepo,
                               val checkoutRepo: PaymentOrderRepository) : DisposingViewModel() {

    /**
     * Set by startCardPayment or placeOrder; submitAdditionalDetails throws if it runs before
     * either of them.
     */
    lateinit var orderNumber: String

    var order: JsonObject? = null

    /**
     * True while a 3DS1 redirect, a 3DS2 challenge or a URL redirect is awaiting its result. It is
     * cleared by success, by submitAdditionalDetails or by resetPendingAction.
     */
    var actionPending: Boolean = false

    /**
     * Fingerprint and challenge actions share this LiveData, but only a challenge sets
     * actionPending.
     */
    val threeDs2Action = MutableLiveData<JsonObject>()

    val threeDs1Action = MutableLiveData<JsonObject>()

    val redirectUrl = MutableLiveData<String>()

    /**
     * Can receive null, from handlePaymentError(null) or onActivityResult, so observers must
     * accept a null Throwable.
     */
    val error = MutableLiveData<Throwable>()

    val paymentSuccess = MutableLiveData<Boolean>()

    val paymentRefused = MutableLiveData<Boolean>()

    var basketState = MutableLiveData<OneShot<Basket>>()

    val checkoutState = MutableLiveData<ObservableState>()

    /**
     * When true, newCard must be assigned before saveNewCardIfRequested runs, or reading it
     * throws.
     */
    var saveNewCard: Boolean = false

    lateinit var newCard: CardBody

    /**
     * Must be set, normally by placeOrder, before completeGooglePayment or completeGiftCertOrders
     * reads it.
     */
    lateinit var orderResponse: OrderResponse

    lateinit var basket: Basket

    /**
     * Read once at construction; a later change in checkoutRepo is not reflected.
     */
    val isEnabled: Boolean = checkoutRepo.isMenaRegion

    fun resetPendingAction() {
        if (actionPending) {
            actionPending = false
            // Passing null still reloads the basket and posts a null error, which tells the view
            // the pending step failed.
            handlePaymentError(null)
        }
    }

    // Completes the basket's gift card orders one after another, then saves the new card if requested
    fun completeGiftCertOrders(index: Int = 0) {
        // With two Jigsaw cards the calls run for index 0 and 1, and index 2 falls to the else
        // branch. A failure posts the error and stops the chain, so PAYMENT_COMPLETED is never
        // posted.
        if (basket.jigsawCards.isNotEmpty() && index < basket.jigsawCards.size) {
            disposables.add(cardRepo.createGiftCertOrder(orderResponse, basket, index)
                    .subscribe({
                        // The next call reads order_no and the instruments from orderResponse, so
                        // each step uses the previous step's response.
                        this.orderResponse = it
                        completeGiftCertOrders(index + 1)
                    },
                       { error.postValue(it) }))
        } else {
            // postValue can be called from any thread; it also applies when the basket has no
            // Jigsaw cards at all.
            saveNewCardIfRequested()
            checkoutState.postValue(ObservableState.PAYMENT_COMPLETED)
        }
    }

    /**
     * Returns the LiveData at once and fills it later by two chained fetches: first the slot, then
     * the body of the asset for its first slot id. A null or empty slot id list leaves it unset,
     * and errors are only logged.
     */
    fun getTermsUpdateText(): LiveData<String> {

        val termsText = MutableLiveData<String>()

        disposables.add(contentAssetRepo
                              .fetchSlot("app-checkout-payment-termsupdate-global")
                              .subscribe({ slot ->
                                     slot.slotIds?.let {
                                         if (it.isNotEmpty()) {
                                             // The inner subscription goes into the same
                                             // disposables, so it is cleared along with the outer
                                             // one.
                                             disposables.add(contentAssetRepo
                                                                   .fetchAssetResult(slot.slotIds[0])
                                                                   .subscribe({ termsText.setValue(it.c_body) }, LogThrowableConsumer)
                                             )
                                         }
                                     }
                                 }, LogThrowableConsumerB)
        )

        return termsText
    }

    fun completeGooglePayment(paymentData: PaymentData) {
        // Uses the orderResponse stored by placeOrder.
        disposables.add(checkoutRepo.completeWalletPayment(paymentData, orderResponse)
                              .subscribe({
                                     checkoutState.setValue(ObservableState.PAYMENT_COMPLETED)
                                 }, {
                                     error.setValue(it)
                                     Timber.e(it)
                                 })
        )
    }

    /**
     * Stores the order for later confirmation, then fetches the instructions map and looks up the
     * entry for the order's credit card instrument.
     */
    fun startCardPayment(orderNumber: String, order: JsonObject, initialPaymentInstrument: PaymentInstrument, cardData: Card, holderName: String?) {

        this.orderNumber = orderNumber
        this.order = order

        disposables.add(marsRepo.fetchPaymentInstructions(order)
                              .subscribe({ instructions ->

                                     val orderResponse = Gson().fromJson(order, OrderResponse::class.java)

                                     // The order JSON is parsed only to find the credit card
                                     // instrument id; getValue throws if the map has no entry for
                                     // it.
                                     val instruction: PaymentInstructionResult = instructions.getValue(orderResponse.creditCardPaymentInstrument.payment_instrument_id)

                                     // Only "POST_CC_DETAILS" leads to a card submission; any
                                     // other action reports an error with a null Throwable.
                                     when (instruction.action) {

                                         "POST_CC_DETAILS" -> {
                                             submitCardPayment(instruction.url, initialPaymentInstrument, cardData, holderName)
                                         }

                                         else              -> handlePaymentError(null)
                                     }
                                 },
                                 { error ->
                                     handlePaymentError(error)
                                 })
        )
    }

    fun onActivityResult(resultCode: Int, data: Intent) {

        // Success needs both RESULT_OK and non-null extras; anything else posts a null error.
        if (resultCode == Activity.RESULT_OK && data.extras != null) {
            checkoutState.postValue(ObservableState.PAYMENT_COMPLETED)
        } else {
            error.setValue(null)
        }
    }

    fun placeOrder(basket: Basket) {
        disposables.add(checkoutRepo
                .payWithAndroidPay(basket)
                .subscribe({
                    orderNumber = it.order_no
                    orderResponse = it
                    // The basket is emitted only after the order number and response are stored,
                    // so completeGooglePayment can rely on them.
                    basketState.setValue(OneShot(basket))
                }, {
                    error.setValue(it)
                    Timber.e(it)
                })
        )

    }

    fun submitAdditionalDetails(data: ActionComponentData) {
        // Cleared first because the pending 3DS step has now returned its details.
        actionPending = false
        // The text of data.details must parse to a JSON object. Otherwise parsing throws before any
        // request is made.
        disposables.add(marsRepo.confirmPayment(orderNumber, JsonParser.parseString("${data.details}").asJsonObject)
                .subscribe({ handlePaymentResult(it) }, { handlePaymentError(it) })
        )
    }

    private fun handlePaymentResult(result: MarsPaymentResult) {

        // Maps the server's action string to LiveData. For example, "3DS2_CHALLENGE" sets
        // actionPending and posts action3ds, while "3DS2_FINGERPRINT" posts it without setting the
        // flag. Every 3DS branch throws if action3ds is null.
        when (result.action) {

            "PAYMENT_SUCCESSFUL" -> {
                actionPending = false
                paymentSuccess.postValue(true)
            }

            "PAYMENT_REFUSED",
            "PAYMENT_ERROR"      -> handlePaymentError(Throwable(result.action))

            "3DS1_REDIRECT"      -> {
                actionPending = true
                threeDs1Action.postValue(result.action3ds!!)
            }

            "3DS2_FINGERPRINT"   -> {
                threeDs2Action.postValue(result.action3ds!!)
            }

            "3DS2_CHALLENGE"     -> {
                actionPending = true
                threeDs2Action.postValue(result.action3ds!!)
            }

            "3DS_REDIRECT"       -> {
                actionPending = true
                // The string template turns a null redirectUrl into the text "null" rather than
                // posting null.
                redirectUrl.postValue("${result.redirectUrl}")
            }

            else                 -> handlePaymentError(Throwable("UNKNOWN ACTION: " + result.action))
        }
    }

    /**
     * Logs the error and reloads the basket, then posts the original error. If the reload fails,
     * its own error is posted instead, so each call posts exactly one error.
     */
    fun handlePaymentError(error: Throwable?) {

        Timber.e(error)

        disposables.add(marsRepo.loadBasket()
                              .subscribe({ this.error.postValue(error) },
                                 {
                                     Timber.e(it)
                                     this.error.postValue(it)
                                 })
        )
    }

    private fun submitCardPayment(url: String, paymentInstrument: PaymentInstrument, cardData: Card, holderName: String?) {

        // encrypt the data
        val encryptedCard = CardEncrypter.encryptFields(cardData, LanvetroApp.appConfig.adyenKey.orEmpty())

        // There are three paths: a new WorldPay card sends the instrument's own encrypted data, a
        // new Adyen card sends the encrypted fields with missing ones as empty strings, and a
        // saved card sends its token and the encrypted security code.
        if (paymentInstrument.isNewCard()) {

            if (paymentInstrument.isWorldPay()) {

                disposables.add(marsRepo.submitWorldPayCard(url, NewWorldPayPaymentCard(paymentInstrument.c_wpEncryptedData))
                                      .subscribe({ handlePaymentResult(it) }, { handlePaymentError(it) })
                )

            } else {

                disposables.add(marsRepo.submitAdyenCard(url, NewAdyenPaymentCard(encryptedCard.encryptedNumber
                                                                                        ?: "",
                                                                                encryptedCard.encryptedExpiryMonth
                                                                                        ?: "",
                                                                                encryptedCard.encryptedExpiryYear
                                                                                        ?: "",
                                                                                encryptedCard.encryptedSecurityCode
                                                                                        ?: "",
                                                                                holderName ?: ""))
                                      .subscribe({ handlePaymentResult(it) }, { handlePaymentError(it) })
                )
            }

        } else {

            // submit card cvc
            disposables.add(marsRepo.submitSavedAdyenCard(url, SavedAdyenPaymentCard(paymentInstrument.payment_card.credit_card_token,
                                                                                   encryptedCard.encryptedSecurityCode
                                                                                           ?: ""))
                                  .subscribe({ handlePaymentResult(it) }, { handlePaymentError(it) })
            )
        }
    }

    private fun saveNewCardIfRequested() {
        // Adds the card through a request whose result is discarded, so a failure to save never
        // reaches the view.
        if (saveNewCard) cardRepo.addCardToCustomer(newCard)
    }
}
