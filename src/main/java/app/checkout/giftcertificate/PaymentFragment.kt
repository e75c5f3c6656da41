/*
 * Runs the checkout payment screen. It binds the session basket (addresses, delivery method,
 * totals), lets the user apply gift cards and store credit, and on a payment click validates the
 * basket before handing it to one of several presenter submit paths or to the payment host view.
 * The presenter reports back through the render, onOrderPlaced, onOrderConfirmed, onFailure and
 * showError callbacks, and each of these hides the progress that the host CheckoutActivity shows.
 * The binding is usable only between onCreateView and onDestroyView. The basket subscription and
 * the LiveData observers are attached in onResume, and the basket subscription is disposed in
 * onPause. CheckoutActivity must be the host, since several paths cast to it without a check.
 */
package app.checkout.giftcertificate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import app.core.AppPrefs
import app.core.RepositoryModule
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.SecurePrefs
import app.checkout.payment.AnimatedMvpFragment
import app.checkout.payment.AppSessionStore
import com.lanvetro.app.checkout.CheckoutActivity
import app.checkout.payment.CheckoutPaymentViewModel
import app.checkout.giftcertificate.paymentoptions.MessageListener
import com.lanvetro.app.checkout.payment.PaymentPresenter
import com.lanvetro.app.checkout.payment.PaymentRenderModel
import com.lanvetro.app.checkout.payment.views.payment.PaymentMethodTag
import com.lanvetro.app.checkout.views.OverviewFooter
import app.common.BasketCoupons
import app.common.CurrencyFormatter
import app.common.DisposableUtils
import app.common.FormatUtils
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.aldabex.AldabexTracker
import app.core.AppCache
import app.databinding.PaymentBinding
import app.dialog.SimpleDialog
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import app.home.nav.HomeNavBus
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.coast.R
import app.cache.customer.CustomerCache
import app.error.ErrorDisplay
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.forter.mobile.fortersdk.models.TrackType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.math.BigDecimal
import java.util.Locale

class PaymentFragment : AnimatedMvpFragment<PaymentView, PaymentPresenter>(), PaymentView, PaymentResponseListener, MessageListener {
    /**
     * Non-null only from onCreateView until onDestroyView clears it; every binding!! below assumes
     * it is called inside that window.
     */
    private var binding: PaymentBinding? = null

    /**
     * Basket stream subscription opened in onResume and disposed in onPause, so basket rebinding
     * happens only while the fragment is resumed.
     */
    private var subscription: Disposable? = null

    companion object {
    }

    /**
     * Assigned in onCreateView only when an activity is attached; onViewCreated, onOrderPlaced and
     * onOrderConfirmed read it and require that assignment to have happened.
     */
    private lateinit var viewModel: CheckoutPaymentViewModel

    /**
     * Delegates to the CheckoutActivity dialog helper; under any other host activity nothing is
     * shown and the callback is not run.
     */
    override fun showDialog(orderNo: String?, callback: Runnable?) {
        if (activity is CheckoutActivity) {
            (activity as CheckoutActivity).dialogHelper.showDialog(activity, orderNo, callback)
        }
    }

    private fun openAddressBook() {
        val context = requireContext()
        // The same request code is used by openBillingAddressBook, and onActivityResult handles
        // both launches alike, applying the picked address as the basket billing address.
        startActivityForResult(
            ProfileSectionHolderActivity.createIntentWithAnimation(context, "address_book_select", true),
            2199
        )
        AldabexTracker.trackAction(TrackType.TAP, "VIEW_SIMILAR_ITEMS")
    }

    fun applyGiftCard() {
        // The pin may be empty here. The apply button is disabled, dimmed and stripped of its
        // listener before the presenter call, so a second tap cannot resubmit; the text watchers
        // restore it on the next edit.
        val cardNumber = binding!!.giftCardEditText.text.toString()
        val pin = binding!!.giftCardPinEditText.text.toString()
        if (cardNumber.isNotEmpty()) {
            val context = context
            if (context != null) {
                binding!!.applyPromoButton.isEnabled = false
                binding!!.applyPromoButton.alpha = 0.5f
                binding!!.applyPromoButton.setOnClickListener(null)
                presenter.applyGiftVoucher(cardNumber, pin, context, this, true)
            }
        } else {
            // With no card number the presenter is not called; focus moves to the number field
            // instead.
            binding!!.giftCardEditText.requestFocus()
        }
    }

    private fun openBillingAddressBook() {
        val context = requireContext()
        val basket = binding!!.basket
        // With no basket, billing address or city, toString() on null yields the text "null",
        // which is lowercased and sent as the payload.
        val city = basket?.billing_address?.city.toString().lowercase(Locale.getDefault())
        startActivityForResult(
            ProfileSectionHolderActivity.createIntentWithPayload(
                context, "address_book_select", city
            ), 2199
        )
    }

    override fun onMessage(paymentMethod: String) {
        // For cash on delivery, the bound fee is passed as the product argument so the footer
        // totals include it; any other method recomputes totals without it.
        if (PaymentMethodTag.COD.tag == paymentMethod) {
            binding!!.overviewFooter.updateTotals(
                AppSessionStore.getInstance().getBasket(context),
                product = binding!!.cashOnDeliveryFee
            )
        } else {
            binding!!.overviewFooter.updateTotals(
                AppSessionStore.getInstance().getBasket(context)
            )
        }
    }

    private fun goBack() {
        // Used by the change-delivery buttons; any exception from back navigation is logged
        // instead of propagating.
        try {
            if (null != activity) {
                activity?.onBackPressed()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun applyGiftCardWithoutPin() {
        val cardNumber = binding!!.giftCardEditText.text.toString()
        val pin = binding!!.giftCardPinEditText.text.toString()
        if (cardNumber.isNotEmpty()) {
            val context = context
            if (context != null) {
                // Unlike applyGiftCard, the button is left enabled and false is passed as the last
                // argument; the check-balance button uses this path.
                presenter.applyGiftVoucher(cardNumber, pin, context, this, false)
            }
        } else {
            binding!!.giftCardEditText.requestFocus()
        }
    }

    override fun onOrderPlaced(orderResponse: OrderResponse?) {
        // The pending action is reset before the status is inspected, so it is cleared on success
        // and failure alike.
        viewModel.resetPendingAction()

        // Only a non-null response whose payment_status is exactly "paid" counts as success; a
        // null response or any other status goes to handlePaymentFailure with a null error.
        if (orderResponse != null && orderResponse.payment_status == "paid") {
            hideProgress()
            val context = context
            if (context != null) {
                // Same success sequence as onOrderConfirmed: clear secure prefs, zero the home
                // basket counter, then publish the Confirmation page info with the order number.
                SecurePrefs.getOrCreate(context).clear()
            }
            HomeNavBus.getInstance()
                .post(HomeNav(HomeNav.Type.zeroBasketCounter))
            AppSessionStore.getInstance().publishInfo(
                CheckoutActivity.createPageInfo("Confirmation", orderResponse.order_no)
            )
        } else {
            hideProgress()
            val context = context
            if (context != null) {
                presenter.handlePaymentFailure(context, null)
            }
        }
    }

    /**
     * Returns true only when the presenter finds a zero basket total. In that case the payment
     * host, gift card and store credit sections are hidden and the footer payment button is shown;
     * otherwise the host is shown, the footer button hidden, and false is returned. onResume
     * passes the result to updatePaymentButtonText.
     */
    private fun updateGiftCardVisibility(): Boolean {
        var isGiftVoucherDisabled = true
        val basket = AppSessionStore.getInstance().getBasket(context)
        if (presenter.isBasketTotalZero(basket)) {
            binding!!.paymentHostView.visibility = View.GONE
            binding!!.giftCardLayout.visibility = View.GONE
            binding!!.storeCreditLayout.visibility = View.GONE
            binding!!.overviewFooter.setPaymentButtonHidden(false)
        } else {
            binding!!.paymentHostView.visibility = View.VISIBLE
            binding!!.overviewFooter.setPaymentButtonHidden(true)
            isGiftVoucherDisabled = false
        }
        return isGiftVoucherDisabled
    }

    override fun showAmount(amount: Double?) {
        // The amount must be non-null; the !! throws on null before any view is touched.
        updateGiftCardBalance(amount!!)
    }

    private fun updatePaymentHostVisibility() {
        val basket = AppSessionStore.getInstance().getBasket(context)
        // The payment host is hidden when either gift vouchers or store credit cover the basket,
        // and then the footer payment button is the one shown. Otherwise the host is shown and the
        // footer button hidden.
        if (presenter.isBasketPaidByGiftVouchers(basket) || presenter.isFullyCoveredByStoreCredit(basket)) {
            binding!!.paymentHostView.visibility = View.GONE
            binding!!.overviewFooter.setPaymentButtonHidden(false)
        } else {
            binding!!.paymentHostView.visibility = View.VISIBLE
            binding!!.overviewFooter.setPaymentButtonHidden(true)
        }
    }

    private fun setBagFragmentOrigin() {
        val bagOverview = binding!!.bagOverview
        if (activity is CheckoutActivity) {
            // Copies the activity's came-from-bag flag onto the bag overview; under other hosts
            // the overview keeps its own value.
            bagOverview.comingFromBagFragment = (activity as CheckoutActivity).isComingFromBag
        }
    }

    private fun setupFooterListener() {
        // The footer button starts hidden; updateGiftCardVisibility and
        // updatePaymentHostVisibility decide later whether to show it.
        binding!!.overviewFooter.setPaymentButtonHidden(true)

        binding!!.overviewFooter.listener = (object : OverviewFooter.OnPaymentClickListener {
            override fun onPaymentClick() {
                if (activity != null) {
                    val window = activity!!.window
                    // Focus is cleared and the keyboard hidden before validation, so the dialogs
                    // and scroll targets below are not covered.
                    window.decorView.findViewById<View>(android.R.id.content).clearFocus()
                    val view = activity!!.findViewById<View>(android.R.id.content)
                    ViewHelpers.hideKeyboard(activity!!, view)
                }
                val basket = AppSessionStore.getInstance().getBasket(context)
                // Checks run in a fixed order, and the first failure stops the rest. First,
                // invalid card input blocks payment unless vouchers or store credit cover the
                // basket. Then a missing billing address, a rejected card type and a basket coupon
                // error each stop it. Only then is progress shown and the presenter action run.
                if (!binding!!.paymentHostView.isPaymentInputValid() && !(presenter.isBasketPaidByGiftVouchers(basket) || presenter.isFullyCoveredByStoreCredit(basket))) {
                    Timber.e("Payment details: not valid")
                    (activity as CheckoutActivity?)?.focusOnView(binding!!.paymentHostView)
                } else if (!hasBillingAddress(basket)) {
                    val context = requireContext()
                    SimpleDialog(context)
                        .setTitle(getString(R.string.generic_dialog_title_error))
                        .setMessage(R.string.Please_add_a_billing_address)
                        .show()
                    (activity as CheckoutActivity?)?.focusOnView(binding!!.billingAddressOverviewLayout)
                } else if (binding!!.paymentHostView.isCardTypeRejected()) {
                    val context = requireContext()
                    SimpleDialog(context)
                        .setTitle(getString(R.string.payment_error))
                        .setMessage(R.string.Payment_error_message)
                        .show()
                } else {
                    // getBasketError returns a string resource id; it is called a second time to
                    // build the message, so both calls must agree.
                    if (BasketCoupons.getBasketError(basket) != null) {
                        ErrorDisplay.showAlertDialog(
                            context,
                            getString(BasketCoupons.getBasketError(basket)!!), null, null
                        )
                    } else {
                        showProgress()
                        // On success, proceedToPayment receives the basket read when the click
                        // happened; any error goes to handleApiError, which hides the progress
                        // shown just above.
                        presenter.subscribeWithActions(
                            activity,
                            {
                                proceedToPayment(basket)
                            },
                            {
                                handleApiError(it)
                            })
                    }
                }
            }
        })
    }

    private fun clearFocusOnFields() {
        binding!!.giftCardEditText.alignTextViewStart()
        binding!!.giftCardPinEditText.alignTextViewStart()
        binding!!.deliveryAddressLabel.alignTextViewStart()
        binding!!.billingAddressLabel.alignTextViewStart()
    }

    override fun setProgressVisible(progressVisible: Boolean) {
        if (progressVisible) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    override fun createPresenter(): PaymentPresenter {
        return PaymentPresenter()
    }

    private fun hasBillingAddress(basket: Basket): Boolean {
        // TextUtils.isEmpty treats null as empty, so an address with a null or blank first_name or
        // country_code counts as missing.
        return basket.billingAddress != null && !TextUtils.isEmpty(basket.billingAddress!!.first_name) &&
                !TextUtils.isEmpty(basket.billingAddress!!.country_code)
    }

    override fun setSelectedPayment(method: String?, hasValidGiftVoucher: Boolean?) {
        // Both arguments must be non-null. The method string becomes the gift card message text,
        // and the flag picks the error branch in showGiftCardMessage.
        showGiftCardMessage(method!!, hasValidGiftVoucher!!)
    }

    private fun proceedToPayment(basket: Basket) {
        setProgressVisible(true)
        // Store credit is used only when the applied value is non-null and strictly positive; for
        // example 0.00 gives false.
        val storeCreditApplied = presenter.storeCreditApplied.value
        val useStoreCredit = storeCreditApplied != null && storeCreditApplied > BigDecimal.ZERO
        // Exact double comparison: only an order_total of exactly 0.0 matches, so 0.001 goes to
        // the card paths.
        val fullyCoveredByGiftVoucher = basket.order_total == 0.0

        val context = context
        if (context != null) {

            // Routing order: if vouchers pay the whole basket, submitGiftCerts(false); else
            // positive store credit, submitStoreCredit; else any listed voucher,
            // submitGiftCerts(true); else a zero total, submitNoPayment; else the host's Google
            // Pay flag starts the activity flow; otherwise the host submits card details with this
            // fragment as listener. Nothing is submitted without a context.
            if (presenter.isBasketPaidByGiftVouchers(basket)) {
                presenter.submitGiftCerts(this, context, false)

            } else if (useStoreCredit) {
                presenter.submitStoreCredit(this, context)
            } else {
                if (presenter.giftVoucherList.value != null && presenter.giftVoucherList.value!!.isNotEmpty()) {
                    presenter.submitGiftCerts(this, context, true)
                } else if (fullyCoveredByGiftVoucher) {
                    presenter.submitNoPayment(this, context)
                } else if (binding!!.paymentHostView.googlePay) {
                    (activity as CheckoutActivity).startGooglePay(basket)
                } else {
                    binding!!.paymentHostView.submitPayment(this)
                }
            }
        }
    }

    override fun onOrderConfirmed(orderNo: String) {
        // Triggered by every checkoutState emission observed in onCreateView; it repeats the paid
        // branch of onOrderPlaced.
        viewModel.resetPendingAction()

        hideProgress()
        val context = context
        if (context != null) {
            SecurePrefs.getOrCreate(context).clear()
        }
        HomeNavBus.getInstance().post(HomeNav(HomeNav.Type.zeroBasketCounter))
        AppSessionStore.getInstance().publishInfo(CheckoutActivity.createPageInfo("Confirmation", orderNo))
    }

    private fun observeGiftVouchers() {
        // The observer owner is the fragment rather than the view lifecycle, which is why onResume
        // removes existing observers before calling this again.
        presenter.giftVoucherList.observe(
            this,
            object : Observer<ArrayList<GiftCertificate>> {
                override fun onChanged(vouchers: ArrayList<GiftCertificate>?) {
                    val basket = AppSessionStore.getInstance().getBasket(context)
                    // The vouchers list must be non-null. If the card just typed now appears in
                    // the list, the inputs are cleared and the balance and pin views hidden, so
                    // the entered card is not shown twice.
                    val matchingVouchers = vouchers!!.filter { it.cardCode == binding!!.giftCardEditText.text.toString() }

                    if (matchingVouchers.isNotEmpty()) {
                        binding!!.giftCardEditText.setText("")
                        binding!!.giftCardPinEditText.setText("")
                        binding!!.balanceDivider.visibility = View.GONE
                        binding!!.giftCardBalanceText.visibility = View.GONE
                        binding!!.giftCardBalanceTitleText.visibility = View.GONE
                        setGiftCardPinVisible(false)
                    }

                    // A fresh layout manager and adapter are set on every change, so the list
                    // always mirrors the latest vouchers.
                    binding!!.giftCardRecycler.layoutManager = LinearLayoutManager(context)
                    binding!!.giftCardRecycler.adapter = GiftCertificateAdapter(vouchers, basket.currency.orEmpty(), presenter)

                    binding!!.overviewFooter.applyGiftVouchers(vouchers, basket)

                    // Store credit is offered only when no vouchers are applied and the
                    // presenter's total price is above zero.
                    binding!!.storeCreditLayout.visibility = if (vouchers.isEmpty() && presenter.totalPrice > BigDecimal.ZERO) View.VISIBLE else View.GONE
                    updatePaymentHostVisibility()
                }
            })
    }

    private fun observeStoreCredit() {
        presenter.storeCreditApplied.observe(this, object : Observer<BigDecimal> {
            override fun onChanged(storeCredit: BigDecimal?) {
                // A positive store credit hides the gift card section; zero shows it again. The
                // value must be non-null for the compare.
                binding!!.giftCardLayout.visibility = if (storeCredit!!.compareTo(BigDecimal.ZERO) > 0) View.GONE else View.VISIBLE
                binding!!.overviewFooter.applyStoreCredit(storeCredit, AppSessionStore.getInstance().getBasket(context))
                updatePaymentHostVisibility()
            }
        })
    }

    /**
     * Both showError overloads end in onFailure and so in handlePaymentFailure. A plain message is
     * first wrapped in a client exception.
     */
    override fun showError(error: Throwable) {
        onFailure(error)
    }

    override fun showError(message: String?) {
        onFailure(LanvetroClientException(null, message))
    }

    private fun watchGiftCardNumber() {
        // The apply button starts disabled at half opacity until the card number field changes.
        binding!!.applyPromoButton.isEnabled = false
        binding!!.applyPromoButton.alpha = 0.5f
        binding!!.giftCardEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // For the same edit, onTextChanged runs before afterTextChanged, so clearing the
                // field overrides the enable applied in onTextChanged.
                if (s.isEmpty()) {
                    binding!!.applyPromoButton.isEnabled = false
                    binding!!.applyPromoButton.alpha = 0.5f
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit hides the pin, error, find-pin and balance views and re-enables
                // apply. Only a complete number re-evaluates whether a pin is needed.
                binding!!.giftCardPinInputLayout.visibility = View.GONE
                binding!!.giftCardError.visibility = View.GONE
                binding!!.findPinCta.visibility = View.GONE
                binding!!.applyPromoButton.isEnabled = true
                binding!!.applyPromoButton.alpha = 1.0f
                binding!!.applyPromoButton.setOnClickListener { applyGiftCard() }
                binding!!.giftCardBalanceText.visibility = View.GONE
                binding!!.giftCardBalanceTitleText.visibility = View.GONE
                // The check runs only at exactly 16 characters. At 15 or 17 the pin stays hidden
                // and apply stays enabled.
                if (s.length == 16) {
                    val context = context
                    if (context != null) {
                        val isJigsawNumber = presenter.isJigsawCardNumber(context, s.toString())
                        setGiftCardPinVisible(isJigsawNumber)
                        // For a Jigsaw number, apply is enabled only if the pin already holds 8
                        // characters; a shorter or longer pin disables it.
                        if (isJigsawNumber) {
                            binding!!.findPinCta.visibility = View.VISIBLE
                            val pin = binding!!.giftCardPinEditText.text
                            if (pin != null) {
                                if (pin.length == 8) {
                                    binding!!.applyPromoButton.isEnabled = true
                                    binding!!.applyPromoButton.alpha = 1.0f
                                    binding!!.applyPromoButton.setOnClickListener { applyGiftCard() }
                                } else {
                                    binding!!.applyPromoButton.isEnabled = false
                                    binding!!.applyPromoButton.alpha = 0.5f
                                }
                            }
                        } else {
                            binding!!.findPinCta.visibility = View.GONE
                            binding!!.applyPromoButton.isEnabled = true
                            binding!!.applyPromoButton.alpha = 1.0f
                            binding!!.applyPromoButton.setOnClickListener { applyGiftCard() }
                        }
                    }
                }
            }
        })
    }

    private fun watchGiftCardPin() {
        binding!!.giftCardPinEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding!!.applyPromoButton.isEnabled = false
                    binding!!.applyPromoButton.alpha = 0.5f
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any pin length other than 8 disables apply, even when the card number is
                // complete.
                if (s.length == 8) {
                    val cardNumber = binding!!.giftCardEditText.text
                    // Only a complete 16-digit card number with an 8-digit pin can be applied
                    if (cardNumber != null && cardNumber.length == 16) {
                        binding!!.applyPromoButton.isEnabled = true
                        binding!!.applyPromoButton.alpha = 1.0f
                        binding!!.applyPromoButton.setOnClickListener { applyGiftCard() }
                    }
                } else {
                    binding!!.applyPromoButton.isEnabled = false
                    binding!!.applyPromoButton.alpha = 0.5f
                }
            }
        })
    }

    /**
     * Progress is hidden first; the dialog gets the optional retry action, so a null one shows the
     * error without retry.
     */
    fun handleErrorWithRetry(e: Throwable?, retryAction: (() -> Unit)?) {
        hideProgress()
        ErrorDisplay.showErrorDialog(context, e, retryAction, null)
    }

    fun updateGiftCardBalance(giftVoucherBalance: Double) {
        val context = context
        val basket = AppSessionStore.getInstance().getBasket(context)

        // The divider between the voucher list and the balance appears only when the list adapter
        // has at least one item.
        binding!!.balanceDivider.visibility =
            if (binding!!.giftCardRecycler.adapter != null && binding!!.giftCardRecycler.adapter!!.itemCount > 0) View.VISIBLE else View.GONE
        binding!!.giftCardBalanceText.visibility = View.VISIBLE
        binding!!.giftCardBalanceTitleText.visibility = View.VISIBLE
        // The balance is formatted in the session basket's currency.
        binding!!.giftCardBalanceText.text =
            CurrencyFormatter.formatPrice(context, giftVoucherBalance, basket.currency)
    }

    fun showGiftCardMessage(text: String, isError: Boolean) {
        // An error shows the text and keeps the inputs for correction. A success clears both
        // inputs, and an empty text hides the promo message instead of showing a blank one.
        if (isError) {
            binding!!.giftCardError.visibility = View.VISIBLE
            binding!!.giftCardError.text = text
        } else {
            binding!!.giftCardEditText.setText("")
            binding!!.giftCardPinEditText.setText("")
            if (text.isEmpty()) {
                binding!!.promoMessage.visibility = View.GONE
            } else {
                binding!!.promoMessage.text = text
                binding!!.promoMessage.visibility = View.VISIBLE
            }
        }
    }

    private fun setGiftCardPinVisible(visible: Boolean) {
        // The pin input is shown only when the caller asks and the app config enables Jigsaw;
        // otherwise the hide branch runs even when visible is true.
        val isPinEnabled = AppCache.getAppConfig(context).isJigsawEnabled

        if (visible && isPinEnabled) {
            // One animation instance drives both the pin input and its error and find-pin row.
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right)
            binding!!.giftCardPinInputLayout.startAnimation(animation)
            binding!!.errorPinCtaLayout.startAnimation(animation)
            binding!!.giftCardPinInputLayout.visibility = View.VISIBLE
            binding!!.errorPinCtaLayout.visibility = View.VISIBLE

            // The listener is set each time the pin is shown. It opens the pin-location dialog,
            // whose close button dismisses it through DismissDialogClick.
            binding!!.findPinCta.setOnClickListener {

                val dialog = Dialog(requireContext())
                dialog.setContentView(R.layout.dialog_pin_location)

                dialog.findViewById<ImageView>(R.id.dialog_pin_location_close_button)
                    .setOnClickListener(
                        DismissDialogClick(
                            dialog
                        )
                    )
                dialog.show()
            }
        } else {
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right)
            binding!!.giftCardPinInputLayout.startAnimation(animation)
            binding!!.giftCardPinInputLayout.visibility = View.GONE
            binding!!.findPinCta.visibility = View.GONE
        }
    }

    /**
     * A LanvetroClientException carries its own title and message for the alert. Any other
     * throwable, including null, uses the generic error display.
     */
    private fun handleApiError(throwable: Throwable?) {
        hideProgress()
        if (throwable != null && throwable is LanvetroClientException) {
            ErrorDisplay.showAlertDialog(getContext(), throwable.title, throwable.message)
        } else {
            ErrorDisplay.showError(context, throwable)
        }
    }

    fun bindBasketDetails(basket: Basket) {
        // With a billing address, its HTML preview and phone are shown with a change button.
        // Without one, the label is cleared and only the add button is shown.
        if (hasBillingAddress(basket)) {
            var context = context
            if (context != null) {
                ViewHelpers.setHtmlLinks(binding!!.billingAddressLabel, basket.billing_address!!.getPreviewParsed(context))
            }
            binding!!.billingAddressNumber.text = basket.billingAddress?.phone
            binding!!.billingAddressPrefix.text = getString(R.string.phone_prefix)
            binding!!.addBillingAddressButton.visibility = View.GONE
            binding!!.changeBillingAddressButton.text = getString(R.string.change)
            binding!!.changeBillingAddressButton.visibility = View.VISIBLE
        } else {
            binding!!.billingAddressLabel.text = ""
            binding!!.addBillingAddressButton.visibility = View.VISIBLE
            binding!!.changeBillingAddressButton.visibility = View.GONE
            binding!!.changeBillingAddressButton.text = getString(R.string.add_new_address)
        }

        // Only the first shipment is used; shipments must be non-null and non-empty or this line
        // throws.
        var shippingAddress = basket.shipments!![0].shipping_address
        if (shippingAddress != null) {
            var context = context
            if (context != null) {
                ViewHelpers.setHtmlLinks(binding!!.deliveryAddressLabel, shippingAddress.getPreviewParsed(context))
            }
            binding!!.phoneNumberLabel.text = shippingAddress.phone
            binding!!.phoneNumberPrefix.text = getString(R.string.phone_prefix)
        } else {
            binding!!.deliveryAddressLabel.setText(R.string.no_delivery_address_set)
        }

        val shippingMethod = basket.shipments!![0].shipping_method
        if (shippingMethod != null) {
            binding!!.deliveryOptionPrice.visibility = View.VISIBLE
            binding!!.deliveryOptionPrice.text = CurrencyFormatter.formatPrice(context, shippingMethod.price, basket.currency)
            var safeShippingText = FormatUtils.stripHtml(shippingMethod.name.orEmpty())
            // The title keeps only the text before the first hyphen and then trims, so "Express -
            // 2 days" becomes "Express".
            if (safeShippingText.contains("-")) {
                safeShippingText = safeShippingText.substring(0, safeShippingText.indexOf("-"))
            }
            binding!!.deliveryOptionTitle.text = safeShippingText.trim { it <= ' ' }
            binding!!.deliveryOptionDescription.visibility = View.VISIBLE
            binding!!.deliveryOptionDescription.text = FormatUtils.stripHtml(basket.getDescriptionWithDPDDeliveryDate(context))
        } else {
            binding!!.deliveryOptionPrice.visibility = View.GONE
            binding!!.deliveryOptionTitle.setText(R.string.no_delivery_method_set)
            binding!!.deliveryOptionDescription.visibility = View.GONE
        }

        // Totals are recomputed last, after the address and delivery views are bound.
        binding!!.overviewFooter.updateTotals(basket)
    }

    override fun finish() {
        val activity = activity
        activity?.finish()
    }

    override fun showGeneralError() {
        hideProgress()
        val context = requireContext()
        SimpleDialog(context)
            .setTitle(getString(R.string.generic_dialog_title_error))
            .setMessage(R.string.error_general_no_oops)
            .show()
    }

    private fun hideProgress() {
        if (activity is CheckoutActivity) {
            (activity as CheckoutActivity).hideLoading()
        }
    }

    /**
     * Any finished result is treated as a failure and goes to handlePaymentFailure with a null
     * error.
     */
    override fun onFinished(result: String?) {
        hideProgress()
        val context = context
        if (context != null) {
            presenter.handlePaymentFailure(context, null)
        }
    }

    override fun continuePayment() {
        // Same final step as proceedToPayment: the activity's Google Pay flow if the host has it
        // flagged, otherwise card submission through the host view.
        if (binding!!.paymentHostView.googlePay) {
            (activity as CheckoutActivity).startGooglePay(AppSessionStore.getInstance().getBasket(context))
        } else {
            binding!!.paymentHostView.submitPayment(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the address book launches, with RESULT_OK and data, are handled;
        // cancellations are ignored.
        if (requestCode == 2199 && resultCode == Activity.RESULT_OK && data != null) {
            val addressId = data.getStringExtra("AddressBookFragment_address_selected_id")
            // The address loads on the io scheduler and is applied as billing on the main thread.
            // Errors are only logged, and the disposable is registered through addDisposable.
            val disposable = CustomerCache.getInstance()
                .loadAddress(addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    presenter.setBasketBilling(context, it)
                },
                    ErrorLogger)
            addDisposable(disposable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = context

        if (context != null) {
            AppSessionStore.getInstance().getBasket(context)
            // Reports checkout step 2 with the basket's product items, which must be non-null.
            Analytics.createInstance(context.applicationContext)
                .checkoutForAnalytics(
                    2,
                    AppSessionStore.getInstance().getBasket(context).product_items!!
                )
        }

        binding = PaymentBinding.inflate(inflater, container, false)

        binding!!.setBasket(AppSessionStore.getInstance().getBasket(context))

        binding!!.setPaymentMethodListener(this)

        // The context is cast to CheckoutActivity, so the fragment cannot be hosted by any other
        // activity.
        val factory = RepositoryModule.provideProductInteractor(context as CheckoutActivity)

        (activity)?.let {
            // Scoped to the activity, so this ViewModel instance is shared with anything else that
            // requests it from the same activity.
            viewModel = ViewModelProvider(it, factory).get(CheckoutPaymentViewModel::class.java)
            // orderConfirmed and legalText are both tied to the view lifecycle.
            viewModel.checkoutState
                .observe(viewLifecycleOwner, Observer {
                    // The emitted value is ignored; the order number is read from the ViewModel.
                    onOrderConfirmed(viewModel.orderNumber)
                })
            viewModel.getTermsUpdateText().observe(viewLifecycleOwner, Observer {
                binding!!.termsPrivacyLayout.setLegalText(it)
            })
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        DisposableUtils.disposeAll(subscription)
    }

    override fun onResume() {
        super.onResume()

        // Posted so it runs after the current layout pass; the second argument is true only for a
        // zero basket total.
        binding!!.overviewFooter.post {
            binding!!.overviewFooter.updatePaymentButtonText(false, updateGiftCardVisibility())
        }

        AppSessionStore.getInstance().publishCount(1)

        // Only baskets with non-null product_items are bound and copied to the activity; others
        // are skipped.
        subscription = AppSessionStore
            .getInstance()
            .basketObservable()
            .subscribe(
                {
                    if (it.product_items != null) {
                        bindBasketDetails(it)
                        (activity as CheckoutActivity).basket = it
                    }
                },
                SubscriptionErrorLogger
            )

        // Both LiveData sources are observed with the fragment as owner, so removing before
        // re-adding keeps one observer each across repeated resumes.
        presenter.giftVoucherList.removeObservers(this)
        presenter.storeCreditApplied.removeObservers(this)
        observeGiftVouchers()
        observeStoreCredit()

        // Checkout tracking is skipped when no app language is stored.
        val appLanguage = AppPrefs.fromContext(requireContext()).appLanguage
        if (appLanguage != null) {
            Analytics.trackCheckout(
                AppSessionStore.getInstance().getBasket(requireContext()),
                1,
                "Payment",
                appLanguage
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val store = context?.run {
            SettingsRepo(this).store
        }

        // Only MENA stores fetch the cash-on-delivery fee; it comes back through render as
        // gotCashOnDeliveryFee.
        if (store?.isMENA() == true) {
            presenter.fetchCashOnDeliveryFee(activity)
        }

        // The footer listener must exist before the payment button callback below, which forwards
        // to it.
        setupFooterListener()
        setBagFragmentOrigin()
        watchGiftCardNumber()
        watchGiftCardPin()
        clearFocusOnFields()

        context?.run {
            // Store credit is loaded only when the ViewModel reports it enabled; otherwise
            // gotStoreCredit never renders.
            if (viewModel.isEnabled) {
                presenter.loadStoreCredit(this)
            }
        }

        Analytics.sendScreenToSolraren(ScreenValue.CHECKOUT_PAYMENT)

        Analytics.trackScreen(ScreenValue.CHECKOUT_PAYMENT)

        context?.let {
            // For MENA stores the three views are removed and re-added at the end as payment host,
            // billing address, then terms, so payment comes before billing.
            if (SettingsRepo(it).store.isMENA()) {
                val viewContainer = binding!!.checkoutPaymentLayout
                viewContainer.removeView(binding!!.billingAddressOverviewLayout)
                viewContainer.removeView(binding!!.paymentHostView)
                viewContainer.removeView(binding!!.termsPrivacyLayout)
                viewContainer.addView(binding!!.paymentHostView)
                viewContainer.addView(binding!!.billingAddressOverviewLayout)
                viewContainer.addView(binding!!.termsPrivacyLayout)
            }
        }

        binding!!.changeBillingAddressButton.setOnClickListener { openBillingAddressBook() }
        binding!!.changeDeliveryAddressButton.setOnClickListener { goBack() }
        binding!!.changeDeliveryOptionButton.setOnClickListener { goBack() }
        binding!!.addBillingAddressButton.setOnClickListener { openAddressBook() }
        binding!!.checkGiftCardBalanceButton.setOnClickListener { applyGiftCardWithoutPin() }
        (activity as CheckoutActivity?)?.focusOnView(binding!!.giftCardLayout)

        // The data-bound payment button reuses the footer listener, so both buttons go through the
        // same validation.
        binding!!.setPaymentButtonCallback(object : View.OnClickListener {

            override fun onClick(view: View?) {
                binding!!.overviewFooter.listener?.onPaymentClick()
            }
        })

        // Requires an attached context; the !! throws if the fragment is detached.
        presenter.fetchBasketToken(context!!)
    }

    override fun onFailure(e: Throwable?) {
        // Progress is hidden before the presenter handles the failure; with no context only the
        // progress is hidden.
        hideProgress()
        val context = context
        if (context != null) {
            presenter.handlePaymentFailure(context, e)
        }
    }

    private fun showProgress() {
        if (activity is CheckoutActivity) {
            (activity as CheckoutActivity).showLoading()
        }
    }

    override fun onExitAnimationEnd() {
        super.onExitAnimationEnd()

        // Runs only once a basket is bound. It refreshes the payment strip and moves focus to the
        // store credit layout.
        if (binding!!.basket != null) {
            binding!!.paymentHostView.refreshPaymentStrip()
            binding!!.storeCreditLayout.requestFocus()
        }
    }

    override fun render(renderModel: PaymentRenderModel) {
        // Maps presenter states onto the screen; states without a branch are ignored.
        when (renderModel.state) {
            PaymentRenderModel.State.refreshing -> showProgress()

            PaymentRenderModel.State.refreshingDone -> {
                hideProgress()
                // Rebinds the basket from the session store so the data-bound views show the
                // refreshed values.
                binding!!.setBasket(AppSessionStore.getInstance().getBasket(context))
            }

            PaymentRenderModel.State.error -> {
                handleErrorWithRetry(renderModel.error, renderModel.retryAction)
            }

            PaymentRenderModel.State.generalPaymentError -> {
                val context = context
                if (context != null) {
                    // The payment problem dialog is customized before it is shown; without a
                    // context nothing happens, and progress stays visible.
                    hideProgress()
                    (SimpleDialog(context)
                        .setTitle(R.string.Payment_problem)
                        .setMessage(R.string.Payment_problem_explanation) as SimpleDialog).also {
                            ErrorDisplay.customizeDialog(it)
                            it.show()
                        }
                }
            }

            PaymentRenderModel.State.gotStoreCredit -> {
                // Fills the store credit view from the presenter, then shows and focuses its
                // section.
                binding!!.storeCreditView.showStoreCredit(presenter)
                binding!!.storeCreditLayout.visibility = View.VISIBLE
                binding!!.storeCreditView.requestFocus()
            }
            PaymentRenderModel.State.gotCashOnDeliveryFee -> {
                // Stores the fee in the binding, where onMessage reads it to include it in the
                // totals.
                binding!!.setCashOnDeliveryFee(presenter.cashOnDeliveryFee)
            }
            else -> {}
        }
    }
}
