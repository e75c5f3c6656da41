/*
 * Runs the screen for adding a payment card. It builds a form with card number, expiry and name
 * fields, plus a security code field in ADYEN mode only, and hands the values to a presenter. The
 * presenter answers through the view callbacks for loading, errors, button state and success.
 * onViewCreated sets up formatters, validation rules and the scanner button, then has the
 * presenter watch the fields' validity, which drives setButtonEnabled. A scan comes back through
 * onActivityResult and fills only the number field; success navigates up, and the presenter is
 * released in onDestroyView.
 */
package com.lanvetro.app.home.profile.paymentmethods

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import app.checkout.card.entry.CardNumberTextWatcher
import app.checkout.card.entry.CardPaymentPresenter
import app.checkout.card.entry.CardPaymentView
import app.checkout.card.entry.ExpiryDateTextWatcher
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.ui.base.BaseFragment
import app.aldabex.AldabexTracker
import app.error.ErrorDisplay
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.PaymentInputValidator
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.coast.R
import com.forter.mobile.fortersdk.models.TrackType
import com.worldpay.cse.exception.WPCSEInvalidCardData
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import kotlinx.android.synthetic.main.fragment_new_cc_input.*

class NewCardFragment : BaseFragment(),
    CardPaymentView {

    // Created with the fragment and given this fragment as its view, so every presenter callback
    // lands in the overrides below.
    private val presenter = CardPaymentPresenter(this)

    private fun setupButtons() {
        new_card_add_button.setOnClickListener { submitCard() }
        button_card_scanner.setOnClickListener {
            val scanIntent = Intent(activity, CardIOActivity::class.java)
            // Extras read by the card.io scanner activity: show its logo and do not treat the
            // sender as PayPal.
            scanIntent.putExtra("io.card.payment.useCardIOLogo", true)
            scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false)

            // The result returns to onActivityResult, which matches it by SCAN_REQUEST_CODE.
            startActivityForResult(scanIntent, SCAN_REQUEST_CODE)
            AldabexTracker.trackAction(TrackType.TAP, "CAMERA_CAPTURED_CC")
        }
    }

    private fun loadPaymentStrip() {
        img_cards.loadAsset("app-checkout-paymentstrip-android")
    }

    private fun submitCard() {
        val cardNumber = credit_card_edit_text.text.toString()
        // The expiry text is split at the slash, so "08/27" gives month "08" and year "27", passed
        // below as separate arguments.
        val expiry = date_edit_text.text.toString().split("/")
        val cardholderName = name_on_card_edit_text.text.toString()
        // The security code may be null, and it is passed on unchanged.
        val cvv = security_code_edit_text.text?.toString()

        // When the fragment has no context, nothing is submitted. Inside run, this is the Context,
        // used both to hide the keyboard and by the presenter.
        context?.run {
            view?.let { ViewHelpers.hideKeyboard(this, it) }

            presenter.submitCard(
                this,
                cardholderName,
                cardNumber,
                expiry[0],
                expiry[1],
                cvv
            )
        }
    }

    override fun onPaymentSuccess() {
        findNavController().navigateUp()
    }

    override fun showError(throwable: Throwable?, callback: (() -> Unit)?) {

        // Card-data errors that carry codes get a specific message. Only the first code counts, so
        // codes [103, 306] show the message for 103, and unknown codes fall back to the generic
        // text.
        if (throwable is WPCSEInvalidCardData && throwable.errorCodes.isNotEmpty()) {

            val message = when (throwable.errorCodes.firstOrNull()) {
                102 -> getString(R.string.ravelin_error_102)
                103 -> getString(R.string.ravelin_error_103)
                104 -> getString(R.string.ravelin_error_104)
                306 -> getString(R.string.ravelin_error_306)
                402 -> getString(R.string.ravelin_error_402)
                else -> ErrorDisplay.getErrorMessage(context, null)
            }

            // The card-data alert gets only the message, while every other error goes to the
            // general dialog together with the callback.
            ErrorDisplay.showAlertDialog(context, null, message)

        } else {
            ErrorDisplay.showErrorDialog(context, throwable, callback)
        }
    }

    override fun showLoading() {
        loading.showLoading()
    }

    override fun hideLoading() {
        loading.hide()
    }

    override fun setButtonEnabled(enabled: Boolean) {
        new_card_add_button.isEnabled = enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here after super has handled them.
        if (requestCode == SCAN_REQUEST_CODE) {
            data?.let {
                if (it.hasExtra("io.card.payment.scanResult")) {

                    val scanResult = it.getParcelableExtra<CreditCard>("io.card.payment.scanResult")
                    // setText fires the number field's text watchers, so the scanned number is
                    // formatted, matched to an icon and validated like typed input.
                    credit_card_edit_text?.setText(scanResult?.formattedCardNumber)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_cc_input, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The analytics screen is set before the base class handles the view.
        Analytics.setScreen(ScreenValue.PAYMENT_METHODS_ADD)

        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.setToolbar(view.findViewById(R.id.toolbar))
        (activity as? ProfileSectionHolderActivity)?.setToolbar(view.findViewById(R.id.toolbar))

        // Setup the view.
        setupButtons()
        loadPaymentStrip()
        configureCardNumberField()
        configureDateField()
        configureNameField()
        configureSecurityCodeField()
        applyInputFilters()

        // The security code is watched only in ADYEN mode, so a hidden, empty field cannot keep
        // the add button disabled.
        var cvvInput: LanvetroValidationEditText? = null

        if(getPaymentMode() == CreditCardPaymentView.CSEMode.ADYEN) {
            cvvInput = security_code_edit_text
        }

        // listOfNotNull drops the null security field in other modes, leaving three fields to
        // observe.
        presenter.observeFormValidity(
            listOfNotNull(
                credit_card_edit_text,
                name_on_card_edit_text,
                date_edit_text,
                cvvInput
            )
        )

        // Without a security code the expiry date is the last field
        if(security_code_container.visibility != View.VISIBLE) {
                date_edit_text.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    private fun configureCardNumberField() {
        // The same formatter instance is both attached to the field and given to the helper's
        // watcher along with the card icon view.
        val cardFormatter = CardNumberTextWatcher(credit_card_edit_text)
        credit_card_edit_text.addTextChangedListener(cardFormatter)
        credit_card_edit_text.addTextChangedListener(
            CreditCardPaymentHelper.getTextWatcherForCreditCard(
                credit_card_icon,
                cardFormatter,
                null
            )
        )
        credit_card_edit_text.mandatory = true
        // The message is paired with the validator, and the field is also marked mandatory.
        credit_card_edit_text.setValidationRule(getString(R.string.Please_enter_a_valid_card_number)) {
            PaymentInputValidator.validCardNumber(it)
        }
    }

    private fun configureDateField() {
        date_edit_text.addTextChangedListener(ExpiryDateTextWatcher(date_edit_text))
        date_edit_text.mandatory = true
        // The date watcher inserts the expiry format as the user types, and validExpiry judges the
        // result.
        date_edit_text.setValidationRule(getString(R.string.invalid_expiry_date)) { PaymentInputValidator.validExpiry(it) }

    }

    private fun configureNameField() {
        name_on_card_edit_text.mandatory = true
        name_on_card_edit_text.alignTextViewStart()
    }

    private fun applyInputFilters() {
        credit_card_edit_text.alignTextViewStart()
        security_code_edit_text.alignTextViewStart()
        date_edit_text.alignTextViewStart()
    }

    private fun configureSecurityCodeField() {
        security_code_container.visibility =
            if (getPaymentMode() == CreditCardPaymentView.CSEMode.ADYEN) View.VISIBLE else View.GONE
        // The rule below is set in every mode, but the field is mandatory only in ADYEN mode, when
        // it is visible.
        security_code_edit_text.mandatory = getPaymentMode() == CreditCardPaymentView.CSEMode.ADYEN
        // Validity depends on the current card number text, read each time the rule runs, so the
        // expected code length can follow the card type.
        security_code_edit_text.setValidationRule(getString(R.string.card_payment_wrong_security_code)) { cvv ->
            PaymentInputValidator.validSecurityCode(
                cvv,
                credit_card_edit_text.text?.toString()
            )
        }
    }

    private fun getPaymentMode(): CreditCardPaymentView.CSEMode {
        // The mode is looked up from the context on each call, and it is checked several times
        // during setup.
        return CreditCardPaymentHelper.getPaymentType(requireContext())
    }

    companion object {
        private const val SCAN_REQUEST_CODE = 8960
    }
}
