/*
 * Runs the checkout screen as a host. The session store's info stream picks the fragment in
 * main_container, and its count stream sets the breadcrumbs. The presenter's render models and the
 * payment view model's LiveData drive loading, errors and order completion. Payment screens report
 * back through onActivityResult, which mostly takes the order number from the result extras, falls
 * back to the stored orderResponse, and hands it to the presenter or view model. Card details and
 * amount must be set before the confirmation page info arrives, because showPage reads them at
 * that moment.
 */
package com.lanvetro.app.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.checkout.giftcertificate.PaymentFragment
import app.checkout.payment.AppSessionStore
import app.checkout.payment.CheckoutPaymentViewModel
import app.checkout.payment.CheckoutPresenter
import app.checkout.payment.CheckoutView
import app.common.BaseMvpActivity
import app.core.RepositoryModule
import app.databinding.CheckoutBinding
import app.dialog.SimpleDialog
import app.error.ErrorDisplay
import app.payments.googlepay.GooglePayHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.confirm.ConfirmationFragment
import com.lanvetro.app.checkout.delivery.DeliveryFragment
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payments.Complete3DSecureResult
import com.lanvetro.mobile.service.retro.model.payments.OrderResponse
import com.google.gson.Gson
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Hosts checkout: Delivery, then Payment, then Confirmation in main_container, with the breadcrumbs
 * following AppSessionStore's step count. Every result the steps start comes back here: PayPal 2,
 * 3-D Secure 3, card scan 4, Afterpay 20, Klarna 21, Laybuy 24, Zip 32, Google Pay 9013, and 1001
 * (leave checkout) from any child.
 */
class CheckoutActivity : BaseMvpActivity<CheckoutView, CheckoutPresenter>(), CheckoutView {

    /**
     * EXTRA_COMING_FROM_BAG is read back by isComingFromBag, which is false when the extra is
     * absent.
     */
    companion object {
        private const val EXTRA_COMING_FROM_BAG = "CheckoutActivity_coming_from_bag"
        /**
         * The prefix of a confirmation page info; showPage strips it to leave the order number.
         */
        private const val CONFIRMATION = "Confirmation"
        /**
         * Used both as the request code that opens checkout and as the result code that closes it,
         * so a caller and any child screen share one value for leaving checkout.
         */
        const val RESULT_LEAVE_CHECKOUT = 1001

        @JvmStatic
        fun openCheckout(activity: Activity, isComingFromBag: Boolean) {
            // Started for result, so the caller sees RESULT_LEAVE_CHECKOUT as the result code when
            // the user leaves checkout from here.
            activity.startActivityForResult(
                Intent(activity, CheckoutActivity::class.java).putExtra(EXTRA_COMING_FROM_BAG, isComingFromBag),
                RESULT_LEAVE_CHECKOUT
            )
        }

        /**
         * Same call as openCheckout, under another name.
         */
        @JvmStatic
        fun start(activity: Activity, isComingFromBag: Boolean) = openCheckout(activity, isComingFromBag)

        /** The page info published to move to a step; "Confirmation" + order number opens the confirmation. */
        @JvmStatic
        fun buildTitle(title: String, orderNo: String?): String = title + (orderNo ?: "")

        /**
         * Returns exactly what buildTitle returns: the title with the order number appended, or
         * the bare title when orderNo is null.
         */
        @JvmStatic
        fun createPageInfo(title: String, orderNo: String?): String = buildTitle(title, orderNo)
    }

    lateinit var binding: CheckoutBinding
    /**
     * Refreshed from the session store each time checkout info arrives.
     */
    var basket: Basket? = null
    /**
     * Set when the view model places an order. PayPal, Afterpay, Laybuy and Zip results fall back
     * to its order_no, and Zip needs it to be non-null to complete.
     */
    var orderResponse: OrderResponse? = null
    /**
     * Can be read from outside but only set through setCardDetails.
     */
    var cardNumber: String? = null
        private set
    /**
     * These three are only passed on to ConfirmationFragment when the confirmation page opens, so
     * they must be set before then.
     */
    private var cardExpiry: String? = null
    private var cardHolder: String? = null
    private var amount: String? = null
    var paymentsClient: PaymentsClient? = null
        private set
    /**
     * Read from the intent on every access, not cached.
     */
    val isComingFromBag: Boolean get() = intent.getBooleanExtra(EXTRA_COMING_FROM_BAG, false)
    private val disposables = CompositeDisposable()
    /**
     * showLoading counts up, but hideLoading resets the count to 0 and hides the spinner in one
     * call.
     */
    private var loading = 0
    /**
     * Created on first access, which is observePayments during onCreate, and scoped to this
     * activity through the repository module's factory.
     */
    private val viewModel: CheckoutPaymentViewModel by lazy {
        ViewModelProvider(this, RepositoryModule.provideProductInteractor(this)).get(CheckoutPaymentViewModel::class.java)
    }

    /** Shows a payment provider's failure: the bag is recovered from the order, then the message runs. */
    val dialogHelper = DialogHelper()

    /**
     * Before running the message, finalizes the order and recovers the bag, so a failed payment
     * leaves the user with their items.
     */
    inner class DialogHelper {
        fun showDialog(activity: Activity?, orderNo: String?, then: Runnable?) {
            // With a null or empty order number there is nothing to finalize, so only the callback
            // runs; otherwise the callback waits until finalizeOrder and recoverBasket finish.
            hideLoading()
            if (orderNo.isNullOrEmpty()) then?.run() else presenter.finalizeOrder(this@CheckoutActivity, orderNo) {
                presenter.recoverBasket(this@CheckoutActivity)
                then?.run()
            }
        }
    }

    override fun createPresenter() = CheckoutPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Created here so the Google Pay flow can use it later; the basketState observer skips
        // loading payment data while it is null.
        paymentsClient = GooglePayHelper.createPaymentsClient(this)

        // Both subscriptions switch to the main thread before touching fragments and views, and
        // they stay in disposables until onDestroy.
        val session = AppSessionStore.getInstance()
        disposables.add(session.infoObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { showPage(it) })
        disposables.add(session.countObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { showStep(it) })
        observePayments()
        // Checkout info loads only on a fresh start; after recreation the fragment manager
        // restores the current step.
        if (savedInstanceState == null) presenter.loadCheckoutInfo(this)
    }

    override fun onDestroy() {
        // Disposed before super so no page or step update reaches a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    private fun observePayments() {
        // A null take() ends the callback without doing anything. Otherwise the order is kept for
        // later results, and Google Pay payment data is requested only when a payments client
        // exists.
        viewModel.basketState.observe(this, Observer { shot ->
            val placed = shot.take() ?: return@Observer
            orderResponse = viewModel.orderResponse
            GooglePayHelper.loadPaymentData(this, placed, paymentsClient ?: return@Observer)
        })
        // After the card payment succeeds, the basket is re-read, the view model's order JSON is
        // parsed with Gson, and then the gift certificate orders are completed. A null order
        // leaves orderResponse as it was.
        viewModel.paymentSuccess.observe(this, Observer {
            // The gateway took the card: the order's gift cards are completed on the basket and
            // order the card payment ran on.
            viewModel.basket = AppSessionStore.getInstance().getBasket(this)
            viewModel.order?.let { viewModel.orderResponse = Gson().fromJson(it, OrderResponse::class.java) }
            viewModel.completeGiftCertOrders()
        })
        // The spinner is hidden for every emission, but a dialog appears only for a non-null
        // error.
        viewModel.error.observe(this, Observer { error ->
            hideLoading()
            if (error != null) ErrorDisplay.showErrorDialog(this, error)
        })
    }

    /**
     * Page info strings other than "Payment" and the confirmation prefix return before anything
     * changes, so the spinner and fragment stay as they are.
     */
    private fun showPage(info: String) {
        val fragment: Fragment = when {
            info == "Payment" -> PaymentFragment()
            // For example "Confirmation12345" opens the confirmation for order "12345", together
            // with the stored holder, amount and expiry.
            info.startsWith(CONFIRMATION) -> ConfirmationFragment.newInstance(info.removePrefix(CONFIRMATION), cardHolder, amount, cardExpiry)
            else -> return
        }
        hideLoading()
        // Only the payment step goes on the back stack, so Back from payment pops to delivery, and
        // the confirmation has no entry to pop to.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment)
            .apply { if (info == "Payment") addToBackStack(info) }
            .commitAllowingStateLoss()
        // Each new page starts scrolled to the top.
        binding.checkoutScroll.scrollTo(0, 0)
    }

    /**
     * Marks the crumb at the step index as selected, shows ticks on earlier crumbs and shows step
     * markers on later ones. For step 1, delivery is ticked, payment is selected and confirmation
     * shows its marker.
     */
    private fun showStep(step: Int) {
        val crumbs = listOf(binding.checkoutDeliveryBreadcrumb, binding.checkoutPaymentBreadcrumb, binding.checkoutConfirmationBreadcrumb)
        crumbs.forEachIndexed { index, crumb ->
            crumb.isSelected = index == step
            if (index < step) crumb.showTick() else crumb.showStep()
        }
    }

    override fun showRenderModel(renderModel: CheckoutRenderModel) {
        when (renderModel.state) {
            CheckoutRenderModel.State.refreshing -> showLoading()
            CheckoutRenderModel.State.refreshingComplete -> hideLoading()
            CheckoutRenderModel.State.gotInfoForCheckout -> {
                hideLoading()
                basket = AppSessionStore.getInstance().getBasket(this)
                // Delivery is added only when the container is empty, so a restored or later step
                // is not replaced when info is reloaded.
                if (supportFragmentManager.findFragmentById(R.id.main_container) == null) {
                    Analytics.setScreen(ScreenValue.CHECKOUT_DELIVERY)
                    supportFragmentManager.beginTransaction().replace(R.id.main_container, DeliveryFragment()).commitAllowingStateLoss()
                    showStep(0)
                }
            }
            // The render payload is passed on as the order to finish after 3-D Secure.
            CheckoutRenderModel.State.paymentCompleteWith3ds -> presenter.finishOrder(this, renderModel.payload)
            CheckoutRenderModel.State.paymentErrorToRecoverBasket -> showPaymentFailure(renderModel.payload)
            CheckoutRenderModel.State.error -> {
                hideLoading()
                // Retry is offered only when no step has loaded yet. Once a fragment is shown, the
                // dialog has no retry action.
                val firstLoad = supportFragmentManager.findFragmentById(R.id.main_container) == null
                ErrorDisplay.showAlertDialog(
                    this, getString(R.string.payment_error), renderModel.errorMessage,
                    onRetry = if (firstLoad) ({ presenter.loadCheckoutInfo(this) }) else null,
                    keepMessage = renderModel.errorMessage != null
                )
            }
        }
    }

    /** C17: the bag comes back from the order, redeemed gift cards are voided and the payment step stays. */
    private fun showPaymentFailure(orderNo: String?) {
        // The dialog helper finalizes the order and recovers the basket first, then shows the
        // generic payment error.
        dialogHelper.showDialog(this, orderNo, Runnable {
            ErrorDisplay.showAlertDialog(this, getString(R.string.payment_error), getString(R.string.Payment_error_message), keepMessage = true)
        })
    }

    fun showError(throwable: Throwable?, retry: Runnable?, dismiss: Runnable?) {
        hideLoading()
        // Turns each Runnable into a Kotlin function for the dialog; a null Runnable stays null.
        ErrorDisplay.showErrorDialog(this, throwable, retry?.let { { it.run() } }, dismiss?.let { { it.run() } })
    }

    fun showLoading() {
        loading++
        findViewById<View>(R.id.checkout_progress).visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading = 0
        findViewById<View>(R.id.checkout_progress).visibility = View.GONE
    }

    fun focusOnView(view: View?) {
        // A null view is ignored.
        view ?: return
        // Posted so the scroll runs on a later pass of the view's message queue, while focus is
        // requested right away.
        binding.checkoutScroll.post { binding.checkoutScroll.smoothScrollTo(0, view.top) }
        view.requestFocus()
    }

    fun startGooglePay(basket: Basket) {
        // The spinner stays up until placeOrder's result reaches the basketState observer or an
        // error arrives.
        showLoading()
        viewModel.placeOrder(basket)
    }

    fun setAmount(value: Double) {
        // Stored with Double.toString, so 12.5 becomes "12.5" and 10.0 becomes "10.0".
        amount = value.toString()
    }

    fun setCardDetails(number: String?, expiry: String?, name: String?) {
        cardNumber = number
        cardExpiry = expiry
        cardHolder = name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child that returns RESULT_LEAVE_CHECKOUT closes checkout and passes the same result
        // up, whatever the request code.
        if (resultCode == RESULT_LEAVE_CHECKOUT) {
            setResult(RESULT_LEAVE_CHECKOUT)
            finish()
            return
        }
        // ok needs both RESULT_OK and a non-null intent, so the later data!! calls under ok cannot
        // meet null.
        val ok = resultCode == Activity.RESULT_OK && data != null
        val orderNo = orderResponse?.order_no
        when (requestCode) {
            2 -> paypalResult(ok, data)
            3 -> {
                // Success needs ok and a result whose success is true. A missing or wrong-typed
                // extra casts to null and goes to the payment error path.
                val result = data?.getSerializableExtra("com.lanvetro.app.checkout.payment.EXTRA_RESULT") as? Complete3DSecureResult
                if (ok && result?.success == true) viewModel.onActivityResult(resultCode, data!!)
                else viewModel.handlePaymentError(Throwable(getString(R.string.Payment_error_message)))
            }
            // A missing card is ignored. The expiry field is filled only when the scan's expiry is
            // valid.
            4 -> if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                val card = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
                card?.let {
                    findViewById<EditText>(R.id.ccInputEdit)?.setText(it.cardNumber)
                    // Two-digit month and year: month 3 with a year ending in 07 gives "03/07".
                    if (it.isExpiryValid) findViewById<EditText>(R.id.ccExpiryDateInputEdit)
                        ?.setText(String.format("%02d/%02d", it.expiryMonth, it.expiryYear % 100))
                }
            }
            // On success, the order number comes from the extra, then the stored order, then an
            // empty string, and a missing status or token is sent as an empty string. Otherwise a
            // CheckoutRenderModel built with false and the best known order number is rendered.
            20 -> if (ok) presenter.completeAfterPay(
                this, data!!.getStringExtra(AFTER_PAY_ORDER_NO) ?: orderNo.orEmpty(),
                data.getStringExtra(AFTER_PAY_STATUS) ?: "", data.getStringExtra(AFTER_PAY_TOKEN) ?: ""
            ) else presenter.render(CheckoutRenderModel(false, data?.getStringExtra(AFTER_PAY_ORDER_NO) ?: orderNo))
            21 -> {
                // Klarna authorization needs ok and a non-empty token. Otherwise the spinner is
                // hidden, and the error dialog appears only when the result sets
                // ShowFormFalseError to true.
                val token = data?.getStringExtra("klarna_auth_token")
                if (ok && !token.isNullOrEmpty()) presenter.startKlarnaAuth(this, token)
                else {
                    hideLoading()
                    if (data?.getBooleanExtra("ShowFormFalseError", false) == true)
                        ErrorDisplay.showAlertDialog(this, getString(R.string.payment_error), getString(R.string.Payment_error_message), keepMessage = true)
                }
            }
            // Uses the same order number fallback and empty defaults as the Afterpay result, with
            // the Laybuy extras.
            24 -> if (ok) presenter.completeLaybuy(
                this, data!!.getStringExtra(LAYBUY_ORDER_NO) ?: orderNo.orEmpty(),
                data.getStringExtra(LAYBUY_STATUS) ?: "", data.getStringExtra(LAYBUY_TOKEN) ?: ""
            ) else presenter.render(CheckoutRenderModel(false, data?.getStringExtra(LAYBUY_ORDER_NO) ?: orderNo))
            // Gift cards are completed only when the result is ok and an order is stored.
            // Otherwise the failure model takes the Zip extra's order number or the stored one.
            32 -> {
                val zipOrderNo = data?.getStringExtra("ZipPayWebViewActivity_orderNumber") ?: orderNo
                val order = orderResponse
                if (ok && order != null) presenter.completeGiftCards(this, order, AppSessionStore.getInstance().getBasket(this), 0)
                else presenter.render(CheckoutRenderModel(false, zipOrderNo))
            }
            9013 -> {
                // This branch checks resultCode alone rather than ok. A null intent, or an intent
                // without payment data, goes to the failure render.
                val paymentData = data?.let { PaymentData.getFromIntent(it) }
                if (resultCode == Activity.RESULT_OK && paymentData != null) viewModel.completeGooglePayment(paymentData)
                else presenter.render(CheckoutRenderModel(false, viewModel.orderResponse.order_no))
            }
        }
    }

    private fun paypalResult(ok: Boolean, data: Intent?) {
        // The extra's order number comes first and the stored order's number is the fallback. If
        // neither exists, or the result is not ok, the failure model is rendered.
        val orderNo = data?.getStringExtra("PaypalWebViewActivity_order_no") ?: orderResponse?.order_no
        if (!ok || orderNo == null) {
            presenter.render(CheckoutRenderModel(false, orderNo))
            return
        }
        // The Runnable is passed as the failure callback, so a failed PayPal completion also
        // recovers the bag through showPaymentFailure.
        presenter.completePaypal(
            this,
            data!!.getStringExtra("PaypalWebViewActivity_payer_id"),
            data.getStringExtra("PaypalWebViewActivity_token"),
            orderNo,
            data.getStringExtra("PaypalWebViewActivity_instrument_id"),
            Runnable { showPaymentFailure(orderNo) }
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow follows the same back rules as the system Back button.
        onBackPressed()
        return true
    }

    /** Back from the payment step goes to delivery; from delivery it asks before leaving, and the bag is kept. */
    override fun onBackPressed() {
        // The confirmation screen closes without RESULT_LEAVE_CHECKOUT. A back stack entry means
        // the payment step is showing, so popping it returns to delivery and resets the
        // breadcrumbs to step 0.
        val current = supportFragmentManager.findFragmentById(R.id.main_container)
        when {
            current is ConfirmationFragment -> finish()
            supportFragmentManager.backStackEntryCount > 0 -> {
                supportFragmentManager.popBackStack()
                showStep(0)
            }
            else -> SimpleDialog(this)
                .setTitle(R.string.LeaveCheckout)
                .setMessage(R.string.Areyou_sure_you_want_to_leave_checkout_nAny_information_will_be_removed)
                .setPositiveButton(R.string.OK) { _, _ ->
                    setResult(RESULT_LEAVE_CHECKOUT)
                    // Only confirming the dialog sets RESULT_LEAVE_CHECKOUT; cancel just dismisses
                    // it.
                    finish()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}

/** Result extras of AfterPayWebViewActivity and LaybuyWebViewActivity. */
const val AFTER_PAY_ORDER_NO = "AfterPayWebViewActivity_order_no"
/**
 * Read only for request code 20. A missing status or token becomes an empty string.
 */
const val AFTER_PAY_STATUS = "AfterPayWebViewActivity_status"
const val AFTER_PAY_TOKEN = "AfterPayWebViewActivity_token"
/**
 * Read only for request code 24, with the same fallbacks as the Afterpay extras.
 */
const val LAYBUY_ORDER_NO = "LaybuyWebViewActivity_order_no"
const val LAYBUY_STATUS = "LaybuyWebViewActivity_status"
const val LAYBUY_TOKEN = "LaybuyWebViewActivity_token"
