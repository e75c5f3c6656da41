/*
 * Checkout view that collects either a new card's details or a saved card's security code,
 * validates them, and runs the card payment. The constructor reads the session customer to choose
 * saved-card or new-card mode and wires focus and IME listeners that report validity to
 * creditCardDetailsListener. pay() builds a payment instrument for the configured CSE mode and, as
 * needed, sets the basket email or adds the card to the basket before committing it. After the
 * commit it may run the Aldabex fraud check, then either hands internal orders to the view model
 * or completes the order and starts 3DS when the authorisation status asks for it. The mutable
 * mode and savedCardInstrument are read by all of these steps and switched by changeCard(), and
 * most subscriptions are kept in DisposableManager under string tags that onDetachedFromWindow
 * removes.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import timber.log.Timber

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.ThreeDeeSecureActivity
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper.NewCardPayloadResponse
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper.WorldPayPayloadResponse
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.utils.getChildrenRecursively
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CardBody
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPaymentInstrumentRequest
import com.lanvetro.mobile.service.retro.model.aldabex.CreditCard
import com.lanvetro.mobile.service.retro.model.aldabex.AldabexFraudCheckBody
import com.lanvetro.mobile.service.retro.model.aldabex.VerificationResults
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrumentForCompleteOrderNewCard
import com.lanvetro.mobile.service.retro.model.payments.ThreeDS
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.card.payment.CardIOActivity
import com.adyen.checkout.cse.Card
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.view_creditcard_payment_v2.view.*
import app.core.AppCache
import app.core.RepositoryModule
import app.checkout.payment.AppSessionStore
import app.checkout.payment.CheckoutPaymentViewModel
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.evtelor.EvtelorFacadeHolder
import app.checkout.card.entry.CardNumberTextWatcher
import app.checkout.card.entry.ExpiryDateTextWatcher
import app.common.ActivityUtils
import app.common.alignTextViewStart
import app.common.SoftKeyboardListener
import app.retry.Optional
import app.error.DisposableManager

/**
 * The context must be a CheckoutActivity, because init, pay and
 * storeCardDetailsForConfirmationScreen cast it. Every validity check run by the listeners below
 * is reported to creditCardDetailsListener as a single boolean.
 */
class CreditCardPaymentView(context: Context, val creditCardDetailsListener: CreditCardDetailsListener) : RelativeLayout(context),
    PaymentMethodView {

    companion object {
        /**
         * Tag under which commitOrder registers its subscription in DisposableManager.
         */
        private val TAG = CreditCardPaymentView::class.java.simpleName
    }

    /**
     * Updated by the SoftKeyboardListener attached in init and read in dispatchKeyEventPreIme, so
     * that a back press which only closes the keyboard still triggers validation.
     */
    private var isKeyboardVisible = false
    /**
     * Set at the start of pay(). The commit, fraud-check and complete-order callbacks call it, so
     * they only work once pay() has run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var responseListener: PaymentResponseListener
    /**
     * Filled by buildCreditCard. It supplies the wallet pre-selection in changeCard and the
     * instrument used in saved-card mode, and it is also the source of
     * customer_payment_instrument_id for the WORLDPAY mode.
     */
    var savedCardInstrument: PaymentInstrument? = null
    /**
     * Fixed for the life of the view. Every WORLDPAY/ADYEN branch below is chosen by this value,
     * including which method id isThereACreditCardPaymentAlready looks for.
     */
    private val cseMode = CreditCardPaymentHelper.getPaymentType(context)
    /**
     * Validates only when a field loses focus, so the listener hears about the new state after the
     * user leaves a field rather than on every keystroke.
     */
    private val onCardFocusChangedListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            val isInputValid = inputValid()
            creditCardDetailsListener.onCreditCardDetailsChanged(isInputValid)
        }
    }
    /**
     * Returns false so the action is not consumed and the default IME behaviour, moving focus or
     * closing the keyboard, still happens after validation.
     */
    private val onNextOrDoneImeButtonListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            val isInputValid = inputValid()
            creditCardDetailsListener.onCreditCardDetailsChanged(isInputValid)
        }
        false
    }
    var viewModel: CheckoutPaymentViewModel
    /**
     * Assigned on every branch of init, and it is also set inside checkPaymentInstruments while
     * init runs. changeCard later switches it and the payment steps read it at call time.
     */
    private var mode: PaymentMode

    init {
        // Throws ClassCastException if the view is built with any context other than
        // CheckoutActivity.
        val factory = RepositoryModule.provideProductInteractor(context as CheckoutActivity)
        // Scoped to the activity, so this view shares the CheckoutPaymentViewModel instance with
        // anything else that asks the same activity for it.
        viewModel = ViewModelProvider(context, factory).get(CheckoutPaymentViewModel::class.java)
        // Must run before any synthetic view property such as existingCardLayout is touched, since
        // those look up children of the inflated layout.
        inflate(context, R.layout.view_creditcard_payment_v2, this)
        val customer = AppSessionStore.getInstance().getCustomer(context)
        if (customer.paymentInstruments.isNotEmpty()) {
            // A customer who has instruments but no valid card instrument still ends up in
            // new-card mode here.
            mode = checkPaymentInstruments(customer.paymentInstruments)
            if (mode == PaymentMode.MODE_SAVED_CARD) {
                existingCardLayout.visibility = View.VISIBLE
                no_cards_layout.visibility = View.GONE
                cvcInputEdit.onFocusChangeListener = onCardFocusChangedListener
                cvcInputEdit.setOnEditorActionListener(onNextOrDoneImeButtonListener)
                // In saved-card mode only the security code field is wired; the new-card fields
                // get no listeners.
                cvcInputEdit.requestFocus()
            } else {
                setUpNewCardLayout()
            }
        } else {
            mode = PaymentMode.MODE_NEW_CARD
            setUpNewCardLayout()
        }
        // Runs after both layouts are in place so that every TextInputLayout in the tree gets its
        // clearing watcher.
        clearErrorOnInput()
        configureRTL()
        configureETForCard(ccInputEdit)
        configureExpiryDateET(ccExpiryDateInputEdit)
        // Formatting watchers are added to the card number and expiry fields regardless of mode,
        // so they are ready if changeCard switches to a new card later.
        changeCardTVB.setOnClickListener { changeCard() }
        ocrImageButton.setOnClickListener { scanCard() }
        // The callback only records the keyboard state; validation on keyboard close happens in
        // dispatchKeyEventPreIme.
        SoftKeyboardListener.attach(ActivityUtils.getActivity(context), object : SoftKeyboardListener.KeyboardToggleCallback {
            override fun onToggleSoftKeyboard(isShowing: Boolean) {
                isKeyboardVisible = isShowing
            }
        })
    }

    /**
     * Can run again after changeCard. Re-assigning the same listeners simply replaces them, and
     * focus moves to the card number field.
     */
    private fun setUpNewCardLayout() {
        existingCardLayout.visibility = View.GONE
        no_cards_layout.visibility = View.VISIBLE
        ccInputEdit.onFocusChangeListener = onCardFocusChangedListener
        ccInputEdit.setOnEditorActionListener(onNextOrDoneImeButtonListener)
        nameInputEdit.onFocusChangeListener = onCardFocusChangedListener
        nameInputEdit.setOnEditorActionListener(onNextOrDoneImeButtonListener)
        ccExpiryDateInputEdit.onFocusChangeListener = onCardFocusChangedListener
        ccExpiryDateInputEdit.setOnEditorActionListener(onNextOrDoneImeButtonListener)
        ccSecurityCodeInputEdit.onFocusChangeListener = onCardFocusChangedListener
        ccSecurityCodeInputEdit.setOnEditorActionListener(onNextOrDoneImeButtonListener)
        ccInputEdit.requestFocus()
    }

    /**
     * Chooses the first instrument whose method id is CREDIT_CARD or ADYEN_CREDIT_CARD and that
     * passes PaymentInstrument.isValid. For example, with [PAYPAL, invalid CREDIT_CARD, valid
     * ADYEN_CREDIT_CARD] the third one is used. As a side effect it fills the saved-card layout
     * and sets mode, and it returns mode for init to store.
     */
    private fun checkPaymentInstruments(paymentInstruments: List<PaymentInstrument>): PaymentMode {
        val creditCardPaymentInstrument = paymentInstruments.firstOrNull {
            (it.payment_method_id == "CREDIT_CARD"
                || it.payment_method_id == "ADYEN_CREDIT_CARD")
                && PaymentInstrument.isValid(it)
        }
        if (creditCardPaymentInstrument != null) {
            buildCreditCard(creditCardPaymentInstrument)
            mode = PaymentMode.MODE_SAVED_CARD
        } else {
            mode = PaymentMode.MODE_NEW_CARD
            no_cards_layout.visibility = View.VISIBLE
        }
        return mode
    }

    @SuppressLint("DefaultLocale")
    private fun buildCreditCard(savedCardInstrument: PaymentInstrument) {
        this.savedCardInstrument = savedCardInstrument
        val paymentCard = savedCardInstrument.payment_card
        no_cards_layout.visibility = View.GONE
        existingCardLayout.visibility = View.VISIBLE
        maskedCardLabel.text = paymentCard.maskedCardLabel()
        cardTypeDetailsExistImv.setImageResource(CreditCardPaymentHelper.getImageResourceIdForCard(paymentCard!!.card_type))
        cardHolderNameLabel.text = paymentCard!!.holder
        // The month is zero-padded and the year is printed as stored; for example month 3 and year
        // 34 give "03/34".
        cardExpiryLabel.text = String.format("%02d/%d", paymentCard!!.expiration_month, paymentCard!!.expiration_year)
        // Clears any code typed for a previously shown card, so a switched card needs its own
        // code.
        cvcInputEdit.text = null
    }

    private fun getExpiryToValidate(): String {
        return ccExpiryDateInputEdit.text.toString()
    }

    /**
     * Splits the field text on "/"; for "12/34" the month is "12". Text with no slash gives the
     * whole text as month and "" as year.
     */
    private fun getExpiryMonth(): String {
        return getExpiryToValidate().split("/").getOrNull(0) ?: ""
    }

    private fun getExpiryYear(): String {
        return getExpiryToValidate().split("/").getOrNull(1) ?: ""
    }

    fun getCardNumber(): String {
        return ccInputEdit.text.toString()
    }

    private fun getSecurityCodeForSavedCard(): String {
        return cvcInputEdit.text.toString()
    }

    private fun getCardHolderNameForSavedCard(): String {
        return cardHolderNameLabel.text.toString()
    }

    private fun getSecurityCode(): String {
        return ccSecurityCodeInputEdit.text.toString()
    }

    private fun getCardHolderName(): String {
        return nameInputEdit.text.toString()
    }

    /**
     * Prefixes the year with "20", so "12/34" becomes month 12 and year 2034. toInt throws
     * NumberFormatException if either part is empty or not numeric, so this only works on
     * validated input.
     */
    fun getCard(): Card {
        return Card.Builder()
            .setNumber(getCardNumber())
            .setExpiryDate(getExpiryMonth().toInt(), ("20" + getExpiryYear()).toInt())
            .setSecurityCode(getSecurityCode())
            .build()
    }

    /**
     * Applies alignTextViewStart to each text field of both layouts.
     */
    fun configureRTL() {
        cardHolderNameLabel.alignTextViewStart()
        nameInputEdit.alignTextViewStart()
        ccInputEdit.alignTextViewStart()
        ccExpiryDateInputEdit.alignTextViewStart()
        ccSecurityCodeInputEdit.alignTextViewStart()
        cvcInputEdit.alignTextViewStart()
    }

    /**
     * Checks number, holder name, expiry and security code in that order and stops at the first
     * failure, so only one field shows an error at a time.
     */
    private fun validCreditCardDetails(): Boolean {
        val isCardNumberValid = PaymentInputValidator.validCardNumber(getCardNumber())
        if (!isCardNumberValid) {
            ccInputLayout.error = context
                .getString(R.string.card_payment_wrong_number)
            ccInputLayout.isErrorEnabled = true

            return false
        }

        val isCardHolderNameValid = !TextUtils.isEmpty(getCardHolderName())
        if (!isCardHolderNameValid) {
            nameInputLayout.error = context
                .getString(R.string.card_payment_wrong_cardholder_name)
            nameInputLayout.isErrorEnabled = true

            return false
        }

        val isExpiryValid = PaymentInputValidator.validExpiry(getExpiryToValidate())
        if (!isExpiryValid) {
            expiry_date_input.error = context
                .getString(R.string.card_payment_wrong_expiry_date)
            expiry_date_input.isErrorEnabled = true

            return false
        }

        // The security code check also receives the card number, so the same code can pass or fail
        // depending on the number entered.
        val isSecurityCodeValid = PaymentInputValidator.validSecurityCode(getSecurityCode(), getCardNumber())
        if (!isSecurityCodeValid) {
            security_code_input.error = context
                .getString(R.string.card_payment_wrong_security_code)
            security_code_input.isErrorEnabled = true

            return false
        }
        return true
    }

    /**
     * Also called by the focus, IME, back-key and hard-keyboard hooks, so it can set error
     * messages while the user is still typing elsewhere.
     */
    override fun inputValid(): Boolean {
        return when (mode) {
            CreditCardPaymentView.PaymentMode.MODE_NEW_CARD -> validCreditCardDetails()
            CreditCardPaymentView.PaymentMode.MODE_SAVED_CARD -> {

                // A null text gives a null length, which fails both comparisons. For example "12"
                // is rejected, while "123" and "1234" pass.
                val cvcLengthValid = cvcInputEdit.text?.length == 3 || cvcInputEdit.text?.length == 4
                if (!cvcLengthValid) {
                    cvcInputLayout.isErrorEnabled = true
                    cvcInputLayout.error = context
                        .getString(R.string.error_message_wrong_cvc)
                }
                cvcLengthValid
            }
        }
    }

    private fun clearErrorOnInput() {
        // The predicate passed to getChildrenRecursively and the filter use the same test, so
        // every element that reaches the cast is a TextInputLayout.
        this.getChildrenRecursively { child ->
            child is TextInputLayout
        }.filter {
            it is TextInputLayout
        }.forEach { textInputLayout ->
            clearErrorOnInput(textInputLayout as TextInputLayout)
        }
    }

    /** A field's error goes once the user types in it again. */
    private fun clearErrorOnInput(textInputLayout: TextInputLayout) {
        // Fires on any change, including programmatic ones such as buildCreditCard clearing the
        // code field.
        textInputLayout.editText?.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) { textInputLayout.error = null }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val disposableManager = DisposableManager.getInstance()
        // Disposes what was registered under TAG and under the other tags used in this class.
        disposableManager.remove(TAG)
        disposableManager.remove("paymentInstrument_change_tag_0x33")
        disposableManager.remove("Aldabex fraud check")
        disposableManager.remove("Complete order")
    }

    /**Configures the cardNumber EditText field by adding a [CardNumberTextWatcher]*/
    private fun configureETForCard(editText: EditText) {
        // The number field gets two watchers: the formatter first, then the detector built from
        // it, which also receives the card icon and the security code field.
        val cardNumberTextWatcher = CardNumberTextWatcher(editText)
        editText.addTextChangedListener(cardNumberTextWatcher)
        val creditCardDetectorWatcher = CreditCardPaymentHelper.getTextWatcherForCreditCard(
            card_icon,
            cardNumberTextWatcher,
            ccSecurityCodeInputEdit
        )
        editText.addTextChangedListener(creditCardDetectorWatcher)
    }

    /**Configures the expiry date EditText field by adding a [ExpiryDateTextWatcher]*/
    private fun configureExpiryDateET(editText: EditText) {
        editText.addTextChangedListener(ExpiryDateTextWatcher(editText))
    }

    /**
     * Opens the wallet and switches to the card picked there, or to a new card when none is picked
     */
    private fun changeCard() {
        // Removes any earlier wallet subscription so that only one listener reacts to the next
        // state emission.
        DisposableManager.getInstance().remove("paymentInstrument_change_tag_0x33")
        // The result updates the layout, so it is observed on the main thread. It is removed on
        // its first emission, so one wallet visit changes the card at most once.
        val disposable = AppSessionStore.getInstance().stateObservable()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { checkoutPaymentInstrumentWrapper ->
                DisposableManager.getInstance().remove("paymentInstrument_change_tag_0x33")
                // A wrapper with no instrument switches the view to new-card entry; otherwise the
                // returned instrument becomes the saved card.
                if (checkoutPaymentInstrumentWrapper.paymentInstrument == null) {
                    mode = PaymentMode.MODE_NEW_CARD
                    setUpNewCardLayout()
                } else {
                    mode = PaymentMode.MODE_SAVED_CARD
                    buildCreditCard(checkoutPaymentInstrumentWrapper.paymentInstrument)
                }
            })
        DisposableManager.getInstance().add(disposable, "paymentInstrument_change_tag_0x33")
        // Passes the current saved card's id, which is null in new-card mode, when opening the
        // wallet section.
        context.startActivity(ProfileSectionHolderActivity
            .createIntentWithPayload(context, "wallet", savedCardInstrument?.payment_instrument_id))
    }

    /**
     * Starts the card payment flow for a new or a saved card
     */
    override fun pay(responseListener: PaymentResponseListener) {
        this.responseListener = responseListener
        responseListener.setProgressVisible(true)
        // Read from the new-card fields in both modes. In saved-card mode it is built but only the
        // new-card branch stores it.
        val cardBody = CardBody(
            getCardHolderName(),
            getCardNumber(),
            getExpiryMonth(),
            getExpiryYear(),
            getSecurityCode()
        )
        (context as CheckoutActivity).setAmount(basket.getOrderTotalMinusGiftCertificates())
        when (mode) {
            CreditCardPaymentView.PaymentMode.MODE_NEW_CARD -> {
                viewModel.saveNewCard = saveCardCheckBox.isChecked
                viewModel.newCard = cardBody
                // Only synchronous exceptions, such as a missing WORLDPAY payload, are caught
                // here. Failures in the asynchronous steps reach responseListener through their
                // own error callbacks.
                try {
                    createNewPaymentInstrument(cardBody)
                } catch (e: Exception) {
                    Timber.e(e)
                    responseListener.onFailure(e)
                }
            }

            CreditCardPaymentView.PaymentMode.MODE_SAVED_CARD -> paymentFlow()
        }
    }

    private fun createNewPaymentInstrument(card: CardBody) {
        // Only the WORLDPAY mode encrypts the card here. For ADYEN the empty string makes
        // prepareCardForPaymentFlow call paymentFlow with no payload, and the card data is added
        // later in generateFinalPaymentInstrument.
        val payloadData = if (cseMode == CSEMode.WORLDPAY)
            NewWorldPayCardPayload.build(card).wpEncryptedData
        else ""
        // Throws NullPointerException when the payload has no wpEncryptedData, which pay() catches
        // and reports as a failure.
        prepareCardForPaymentFlow(payloadData!!)
    }

    private fun prepareCardForPaymentFlow(payloadData: String) {
        // A non-empty payload is wrapped so the encrypted data reaches
        // getPaymentInstrumentForCSEMode; an empty one is passed as no response at all.
        if (payloadData.isNotEmpty())
            paymentFlow(Optional(NewCardPayloadResponse(
                WorldPayPayloadResponse(true, payloadData))
            ))
        else paymentFlow()
    }

    /**
     * Adds the e-mail or the card to the basket when needed, then commits the order
     */
    private fun paymentFlow(response: Optional<NewCardPayloadResponse>? = null) {
        // response is null for saved cards and for ADYEN, so the encrypted payload passed on is
        // null in those cases.
        val newCardPayloadResponse = response?.value
        val paymentInstrument = getPaymentInstrumentForCSEMode(basket, newCardPayloadResponse?.worldPayPayloadResponse?.payload)
        // A basket with no gift certificates and no store credit first has the saved user e-mail
        // set, and addEmail then makes the same add-or-commit choice as the else branch.
        if (!basket.containsGiftCertificates() && !basket.containsStoreCredit()) {
            addEmail(response)
        } else {
            // If the basket already holds an instrument with this CSE mode's method id, the basket
            // is committed as is; otherwise the card is added first, and the commit happens in
            // that call's callback.
            if (isThereACreditCardPaymentAlready(basket, cseMode)) {
                commitOrder(basket, paymentInstrument)
            } else {
                addCardPaymentInstrumentToBasket(paymentInstrument, newCardPayloadResponse)
            }
        }
    }

    /**
     * Builds the instrument sent with completeOrder. WORLDPAY new cards pass through unchanged,
     * WORLDPAY saved cards get the typed security code and the customer instrument id, and ADYEN
     * adds new-card or saved-card parameters depending on mode.
     */
    private fun generateFinalPaymentInstrument(paymentInstrument: PaymentInstrument): PaymentInstrumentForCompleteOrderNewCard {
        val paymentInstrumentForCompleteOrderNewCard = PaymentInstrumentForCompleteOrderNewCard.fromPaymentInstrument(paymentInstrument)
        if (cseMode == CSEMode.WORLDPAY) {
            if (mode == PaymentMode.MODE_SAVED_CARD) {
                paymentInstrumentForCompleteOrderNewCard.payment_card?.security_code = getSecurityCodeForSavedCard()
                paymentInstrumentForCompleteOrderNewCard.customer_payment_instrument_id = savedCardInstrument?.payment_instrument_id
            }
        }
        if (cseMode == CSEMode.ADYEN) {
            when (mode) {
                // getCard() parses the expiry fields, so this throws for an unparsable expiry.
                CreditCardPaymentView.PaymentMode.MODE_NEW_CARD -> paymentInstrumentForCompleteOrderNewCard.addAdyenNewCardParams(getCard(), getCardNumber(), getCardHolderName())
                CreditCardPaymentView.PaymentMode.MODE_SAVED_CARD -> paymentInstrumentForCompleteOrderNewCard.addAdyenExistingCardParams(getSecurityCodeForSavedCard(), savedCardInstrument, getCardHolderNameForSavedCard())
            }
        }
        return paymentInstrumentForCompleteOrderNewCard
    }

    private fun addEmail(response: Optional<NewCardPayloadResponse>?) {
        // The e-mail comes from SecurePrefs, not from the customer object.
        val securePrefs = SecurePrefs.getOrCreate(context)
        val email = securePrefs.userEmail
        val newCardPayloadResponse = response?.value
        // Rebuilt here rather than reused from paymentFlow, so it reflects the basket and mode at
        // the time addEmail runs.
        val paymentInstrument = getPaymentInstrumentForCSEMode(basket, newCardPayloadResponse?.worldPayPayloadResponse?.payload)
        EvtelorFacadeHolder.facadeFor(context).setBasketEmailSingle(email, basket.basket_id)
            .subscribe(Consumer {
                if (isThereACreditCardPaymentAlready(basket, cseMode))
                    commitOrder(basket, paymentInstrument)
                else addCardPaymentInstrumentToBasket(paymentInstrument, newCardPayloadResponse)
            }, Consumer { throwable: Throwable -> responseListener.onFailure(throwable) })
    }

    /**
     * Not cached: each read fetches the current basket or customer from AppSessionStore.
     */
    private val basket: Basket
        get() = AppSessionStore.getInstance().getBasket(context)
    private val customer: Customer
        get() = AppSessionStore.getInstance().getCustomer(context)
    /**
     * The masked label text as displayed, used when the confirmation screen falls back to the
     * saved card.
     */
    private val savedCardNumber: String
        private get() = maskedCardLabel.text.toString()
    private val savedExpiry: String
        private get() = cardExpiryLabel.text.toString()

    /**
     * Returns the instrument sent to the basket and passed along the commit chain. In saved-card
     * mode this is savedCardInstrument itself, so the amount, MID and method id set below are
     * written onto that object. If no saved card is held, a blank instrument is used instead.
     */
    private fun getPaymentInstrumentForCSEMode(basket: Basket, encryptedCard: String? = null): PaymentInstrument {
        return when (cseMode) {
            CSEMode.WORLDPAY -> {
                val paymentInstrument = when (mode) {
                    CreditCardPaymentView.PaymentMode.MODE_NEW_CARD -> {
                        val newPaymentInstrument = PaymentInstrument()
                        val paymentCard = PaymentInstrument.PaymentCard()
                        paymentCard.setCardType(CreditCardPaymentHelper.getCardTypeForCardNumber(getCardNumber()))
                        // A missing payload becomes an empty string rather than null.
                        newPaymentInstrument.c_wpEncryptedData = encryptedCard ?: ""
                        newPaymentInstrument.payment_card = paymentCard
                        newPaymentInstrument
                    }
                    CreditCardPaymentView.PaymentMode.MODE_SAVED_CARD -> savedCardInstrument ?: PaymentInstrument()
                }
                paymentInstrument.amount = basket.getOrderTotalMinusGiftCertificates()
                // The configured merchant id is the default. Each override whose currency equals
                // the basket currency replaces it and the loop does not stop, so the last match
                // wins: for a EUR basket with overrides USD→A, EUR→B, EUR→C the result is C.
                paymentInstrument.c_WorldPayMID = AppCache.getAppConfig(context).world_pay_merchant_id
                for (override in AppCache.getAppConfig(context).midOverrides) {
                    if (basket.currency == override?.currency) {
                        paymentInstrument.c_WorldPayMID = override.mid
                    }
                }
                // Forced to CREDIT_CARD even for a saved card, which matches the key
                // isThereACreditCardPaymentAlready uses for WORLDPAY.
                paymentInstrument.payment_method_id = "CREDIT_CARD"
                paymentInstrument
            }
            CSEMode.ADYEN -> {
                val paymentInstrument = when (mode) {
                    CreditCardPaymentView.PaymentMode.MODE_NEW_CARD -> {
                        val newPaymentInstrument = PaymentInstrument()
                        with(newPaymentInstrument) {
                            payment_method_id = "ADYEN_CREDIT_CARD"
                        }
                        newPaymentInstrument.payment_card = PaymentInstrument.PaymentCard().apply {
                            setCardType(CreditCardPaymentHelper.getCardTypeForCardNumber(getCardNumber()))
                        }
                        newPaymentInstrument
                    }
                    CreditCardPaymentView.PaymentMode.MODE_SAVED_CARD -> savedCardInstrument ?: PaymentInstrument()
                }
                paymentInstrument.amount = basket.getOrderTotalMinusGiftCertificates()
                // Both modes end with ADYEN_CREDIT_CARD, so a saved card with another method id is
                // sent as an ADYEN_CREDIT_CARD instrument.
                paymentInstrument.payment_method_id = "ADYEN_CREDIT_CARD"
                paymentInstrument
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun commitOrder(basket: Basket, paymentInstrument: PaymentInstrument) {
        // On success the committed-order JSON goes to the fraud check when the app config enables
        // Aldabex, and straight to handleOrder otherwise. Errors are reported to responseListener
        // and logged twice to Analytics.
        val disposable = EvtelorFacadeHolder.facadeFor(context)
            .commitBasket(basket.basket_id)
            .subscribe({ jsonObject ->
                if (AppCache.getAppConfig(context).isAldabexEnabled) {
                    doAldabexFraudCheck(paymentInstrument, jsonObject)
                } else {
                    handleOrder(jsonObject, paymentInstrument)
                }
            }, { throwable ->
                responseListener.onFailure(throwable)
                Analytics
                    .createInstance(context.applicationContext).logMessage("Error committing order")
                Analytics
                    .createInstance(context.applicationContext).logThrowable(throwable)
            })
        DisposableManager.getInstance().add(disposable, TAG)
    }

    private fun addCardPaymentInstrumentToBasket(
        paymentInstrument: PaymentInstrument,
        newCardPayloadResponse: NewCardPayloadResponse?
    ) {
        // Converts the instrument into the basket request shape before sending it.
        val paymentInstruments = BasketPaymentInstrumentRequest.fromPaymentInstrument(paymentInstrument)
        EvtelorFacadeHolder.facadeFor(context).addPaymentInstrument(context, paymentInstrument = paymentInstruments)
            .subscribe(Consumer { basket ->
                commitOrder(basket, paymentInstrument)
                // The basket returned by the server is saved to the session after commitOrder has
                // been started with it.
                AppSessionStore.getInstance().saveBasket(context, basket)
            }, Consumer { throwable ->
                responseListener.onFailure(throwable)
                Analytics
                    .createInstance(context.applicationContext).logMessage("Credit Card Adding to basket Error")
                Analytics
                    .createInstance(context.applicationContext).logThrowable(throwable)
            })
    }

    /**
     * Builds the card description for the fraud check from the typed fields for a new card, or
     * from the saved instrument's token for a saved card. A passed check continues to handleOrder;
     * a failed check shows "Payment Declined" without calling onFailure.
     */
    private fun doAldabexFraudCheck(initialPaymentInstrument: PaymentInstrument, orderResponseJson: JsonObject) {
        val card: CreditCard
        if (mode == PaymentMode.MODE_NEW_CARD) {
            // For "4111 1111 1111 1234", the BIN is the first six digits after removing spaces,
            // "411111", and the last four are taken from the raw text, "1234". A year "34" is sent
            // as "2034". Fewer than six digits, or a non-numeric year, throws here.
            card = CreditCard(
                bin = getCardNumber().replace(" ", "").substring(0, 6),
                cardBrand = CreditCardPaymentHelper.getCardTypeForCardNumber(getCardNumber()).cardTypeName,
                expirationMonth = getExpiryMonth(),
                expirationYear = (Integer.parseInt(getExpiryYear()) + 2000).toString(),
                lastFourDigits = getCardNumber().substring(getCardNumber().length - 4, getCardNumber().length),
                nameOnCard = getCardHolderName(),
                verificationResults = VerificationResults()
            )
        } else {
            val token = initialPaymentInstrument.payment_card.credit_card_token
            card = CreditCard(
                token = token,
                cardBrand = initialPaymentInstrument.payment_card!!.card_type,
                expirationMonth = initialPaymentInstrument.payment_card.formattedExpiryMonth,
                expirationYear = (initialPaymentInstrument.payment_card!!.expiration_year!!.toInt()).toString(),
                lastFourDigits = token.substring(token.length - 4, token.length),
                nameOnCard = initialPaymentInstrument.payment_card!!.holder.orEmpty(),
                verificationResults = VerificationResults()
            )
        }

        // The JSON is kept as well as parsed, because handleOrder and the view model receive the
        // raw object.
        val orderResponse = Gson().fromJson(orderResponseJson.toString(), OrderResponse::class.java)
        val aldabexFraudCheckBody = AldabexFraudCheckBody(basket, context, orderResponse, mode == PaymentMode.MODE_NEW_CARD, card)

        val disposable = EvtelorFacadeHolder.facadeFor(context).aldabexFraudCheck(aldabexFraudCheckBody, orderResponse.order_no)
            .subscribe(
                { response ->
                    if (response.isAldabexCheckSuccessful()) {
                        handleOrder(orderResponseJson, initialPaymentInstrument)
                    } else {
                        // A declined check ends the flow here; the order is not completed.
                        responseListener.showError("Payment Declined")
                    }
                },
                { throwable ->
                    Timber.e(throwable)
                    responseListener.onFailure(throwable)
                    Analytics
                        .createInstance(context.applicationContext).logMessage("Fraud Check Failure")
                    Analytics
                        .createInstance(context.applicationContext).logThrowable(throwable)
                }
            )

        // Tagged so onDetachedFromWindow can dispose it if the view leaves the window mid-check.
        DisposableManager.getInstance().add(disposable, "Aldabex fraud check")

    }

    private fun handleOrder(jsonObject: JsonObject, initialPaymentInstrument: PaymentInstrument) {
        val orderResponse = Gson().fromJson(jsonObject.toString(), OrderResponse::class.java)
        // An internal order is paid through the view model with an Adyen Card. For a new card that
        // Card holds the number, expiry and code; for a saved card it holds only the typed
        // security code. Any other order is completed on the server through handleSFCCorder.
        if (orderResponse.isInternalOrder) {
            val card = if (initialPaymentInstrument.isNewCard) {
                Card.Builder()
                    .setNumber(getCardNumber())
                    .setExpiryDate(getExpiryMonth().toInt(), getExpiryYear().toInt() + 2000)
                    .setSecurityCode(getSecurityCode())
                    .build()
            } else {
                Card.Builder()
                    .setSecurityCode(getSecurityCodeForSavedCard())
                    .build()
            }
            viewModel.startCardPayment(orderResponse.order_no, jsonObject, initialPaymentInstrument, card, getCardHolderName())
            storeCardDetailsForConfirmationScreen()
        } else {
            handleSFCCorder(orderResponse, initialPaymentInstrument)
        }
    }

    private fun handleSFCCorder(orderResponse: OrderResponse, initialPaymentInstrument: PaymentInstrument) {
        // Completes the order using the credit card instrument id from the commit response, and
        // sends the instrument produced by generateFinalPaymentInstrument.
        val disposable = EvtelorFacadeHolder.facadeFor(context)
            .completeOrder(generateFinalPaymentInstrument(initialPaymentInstrument), orderResponse.order_no,
                orderResponse.creditCardPaymentInstrument.payment_instrument_id)
            .subscribe(
                Consumer { completedOrder: OrderResponse ->
                    val session = AppSessionStore.getInstance()
                    val context = context
                    // One snapshot of the basket. The property re-reads AppSessionStore on each
                    // access.
                    val basket = basket
                    // Copied into a new list so the saved basket holds the instruments from the
                    // completed order.
                    basket.payment_instruments = ArrayList(completedOrder.payment_instruments)
                    session.saveBasket(context, basket)
                    // Runs after the basket is saved, so the basket the view model gets in
                    // processPaymentUsing3DS includes these instruments.
                    processPaymentUsing3DS(completedOrder)
                },
                Consumer { throwable: Throwable ->
                    Timber.e(throwable)
                    responseListener.onFailure(throwable)
                    Analytics
                        .createInstance(context.applicationContext).logMessage("Completing order Failure")
                    Analytics
                        .createInstance(context.applicationContext).logThrowable(throwable)
                })
        DisposableManager.getInstance().add(disposable, "Complete order")
    }

    /**
     * Finishes the order with its card payment, starting 3DS authentication when the
     * authorisation status asks for it
     */
    private fun processPaymentUsing3DS(orderResponse: OrderResponse) {
        // Uses the first instrument flagged isCreditCard. The confirmation details and view model
        // state are set before any 3DS screen opens.
        val creditCardPaymentInstrument: PaymentInstrument? = orderResponse.payment_instruments?.firstOrNull { it.isCreditCard }
        if (creditCardPaymentInstrument != null) {
            val authStatus = creditCardPaymentInstrument.authorization_status
            storeCardDetailsForConfirmationScreen()
            viewModel.orderResponse = orderResponse
            viewModel.basket = basket

            // "OK" succeeds at once, and each 3DS code opens the matching 3DS screen built from
            // the status message. Any other code, or a missing status, fails with a Throwable
            // whose message is that code, which may be null.
            val authObservable: Maybe<OrderResponse> = if (authStatus?.code == "OK") {
                Maybe.just(orderResponse)
            } else if (authStatus?.code == "WP_3DS_REQUIRED") {
                create3dsMaybe(ThreeDS.WorldPayThreeDS.convert(authStatus.message), orderResponse)
            } else if (authStatus?.code == "ADYEN_3DS_REQUIRED") {
                create3dsMaybe(ThreeDS.AdyenThreeDS.convert(authStatus.message), orderResponse)
            } else {
                Maybe.error(Throwable(authStatus?.code))
            }
            // The 3DS Maybes complete without a value, so resetPendingAction runs only on the "OK"
            // path; after a 3DS screen the result arrives through the activity instead.
            authObservable.subscribe(
                Consumer { viewModel.resetPendingAction() },
                Consumer { throwable ->
                    viewModel.handlePaymentError(throwable)
                }
            )
        } else {
            responseListener.showError("Card payment instrument is null")
        }
    }

    /** Opens the 3DS screen; its result comes back to the activity with request code 3 */
    private fun create3dsMaybe(threeDS: ThreeDS, completedOrder: OrderResponse): Maybe<OrderResponse> {
        // Nothing happens until subscribed. An already disposed subscriber opens no screen, and
        // otherwise the screen is started and the Maybe completes empty straight away.
        return Maybe.create<OrderResponse> { emitter ->
            if (emitter.isDisposed) {
                return@create
            }
            val intent = ThreeDeeSecureActivity.createIntent(context, threeDS, completedOrder)
            ActivityUtils.getActivityFromView(this).startActivityForResult(intent, 3)
            emitter.onComplete()
        }
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // The keyboard listener reported the keyboard open, so this back press closes it. The
        // current validity is reported, and the event is still passed on.
        if ((event != null
                && event.keyCode == KeyEvent.KEYCODE_BACK
                && isKeyboardVisible)) {
            val isInputValid = inputValid()
            creditCardDetailsListener.onCreditCardDetailsChanged(isInputValid)
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reacts only when a hardware keyboard becomes hidden; other configuration changes just
        // call super.
        when (newConfig.hardKeyboardHidden) {
            Configuration.HARDKEYBOARDHIDDEN_YES -> {
                val isInputValid = inputValid()
                creditCardDetailsListener.onCreditCardDetailsChanged(isInputValid)
            }
        }
    }

    /**Scan card*/
    private fun scanCard() {
        // The scan runs in card.io's CardIOActivity with its logo shown, and the result goes to
        // the hosting activity with request code 4.
        val activity = ActivityUtils.getActivityFromView(this)
        val scanIntent = Intent(activity, CardIOActivity::class.java)
        scanIntent.putExtra("io.card.payment.useCardIOLogo", true)
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false)
        activity.startActivityForResult(scanIntent, 4)
    }

    private fun storeCardDetailsForConfirmationScreen() {
        // A typed number longer than four characters is masked to its last four; "4111 1111 1111
        // 1234" shows as "**** **** **** 1234". Otherwise, including a number of exactly four
        // characters, the saved card's labels are used.
        if (getCardNumber().isNotEmpty() && getCardNumber().length > 4) {
            (context as CheckoutActivity).setCardDetails(
                "**** **** **** ${getCardNumber().substring(getCardNumber().length - 4, getCardNumber().length)}",
                getExpiryToValidate(),
                getCardHolderName()
            )
        } else {
            (context as CheckoutActivity).setCardDetails(
                savedCardNumber,
                savedExpiry,
                getCardHolderNameForSavedCard()
            )
        }
    }

    /**
     * Chooses the WORLDPAY or ADYEN branch everywhere this view builds instruments or looks for
     * existing ones.
     */
    enum class CSEMode {
        WORLDPAY,
        ADYEN
    }

    /**
     * Chooses which layout is shown, which validation runs and how the payment instrument is
     * built.
     */
    enum class PaymentMode {
        MODE_NEW_CARD,
        MODE_SAVED_CARD
    }

    /**
     * The CSE mode decides the method id searched for. For example, in ADYEN mode a basket holding
     * only a CREDIT_CARD instrument returns false, while one holding an ADYEN_CREDIT_CARD
     * instrument returns true. A null or empty instrument list returns false.
     */
    fun isThereACreditCardPaymentAlready(basket: Basket, mode: CSEMode): Boolean {

        val lookUpKey = when(mode){
            CSEMode.WORLDPAY -> "CREDIT_CARD"
            CSEMode.ADYEN -> "ADYEN_CREDIT_CARD"
        }

        if(!basket.payment_instruments.isNullOrEmpty()){
            basket.payment_instruments!!.forEach {
                if(it.payment_method_id == lookUpKey){
                    return true }
            }
        }

        return false
    }
}
