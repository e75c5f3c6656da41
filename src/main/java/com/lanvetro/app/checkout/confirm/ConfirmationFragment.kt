/*
 * Shows the order confirmation step at the end of checkout. It gets an OrderConfirmationViewModel
 * for the order number in the arguments. It fills the item count, address, order date, payment,
 * delivery and coupon texts from the basket, then calls confirmOrder. When the view model's
 * completed value emits, the hosting activity receives RESULT_OK with a flag saying whether a
 * review prompt was still pending, and then finishes. A main-thread task may request an app review
 * three seconds after the view is set up; onDestroy removes it, and the host must be a
 * CheckoutActivity because the code casts to it.
 */
package com.lanvetro.app.checkout.confirm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.checkout.CheckoutActivity
import app.core.AppPrefs
import com.lanvetro.coast.R
import app.core.RepositoryModule
import app.checkout.payment.AppSessionStore
import app.order.confirmation.OrderConfirmationViewModel
import app.databinding.OrderConfirmationBinding
import app.common.BasketCoupons
import app.common.CurrencyFormatter
import app.common.DateUtils
import app.common.requestReview
import app.common.ViewHelpers
import app.common.withNonNullPair
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.jsoup.Jsoup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Create it through newInstance, since onCreateView reads the order number with requireArguments
 * and !!. onCreateView must run before onViewCreated, because it sets both lateinit fields.
 */
class ConfirmationFragment : androidx.fragment.app.Fragment() {

    companion object {
        /**
         * Argument keys written by newInstance; name, exp and amount are read only by the credit
         * card branch of bindPaymentMethods.
         */
        private const val EXTRA_NAME = "name"
        private const val EXTRA_EXPIRES = "exp"
        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_ORDER_NUMBER = "order_number"

        private const val ERROR_TAG = "ConfirmationError"

        /**
         * Payment method ids compared with the lowercased payment_method_id; some ids share one
         * label, e.g. the four Klarna ids all show the Klarna title.
         */
        private const val PAYMENT_LAYBUY = "laybuy"
        private const val PAYMENT_KLARNA = "klarnauk"
        private const val PAYMENT_KLARNA2 = "klarnaus"
        private const val PAYMENT_KLARNA1 = "klarna"
        private const val PAYMENT_KLARNA3 = "klarnaau"
        private const val PAYMENT_PAYPAL = "paypal"
        private const val PAYMENT_CREDIT_CARD = "adyen_credit_card"
        private const val PAYMENT_CREDIT_CARD_2 = "credit_card"
        private const val PAYMENT_AFTERPAY = "afterpay"
        private const val PAYMENT_AFTERPAY2 = "clearpay"
        private const val PAYMENT_JIGSAW = "gift_certificate"
        private const val PAYMENT_JIGSAW2 = "jigsaw"
        private const val PAYMENT_STORE_CREDITS = "store_credits"
        private const val PAYMENT_CASH_ON_DELIVERY = "apg"
        private const val PAYMENT_CASH_ON_DELIVERY_2 = "naqel"
        private const val PAYMENT_ZIPPAY = "zippay"
        private const val PAYMENT_NOPAYMENTNEEDED = "nopaymentneeded"
        /**
         * Written in upper case, so its when branch lowercases it with Locale.ROOT to match the
         * id, which is lowercased the same way.
         */
        private const val PAYMENT_ANDROID_PAY = "DW_ANDROID_PAY"

        /**
         * Stores the order number and the optional card holder name, amount and expiry; a null
         * value is stored as null and later logged as missing. The debug log records only whether
         * each optional value is present. Also publishes 2 to the shared AppSessionStore before
         * returning the fragment.
         */
        fun newInstance(
            orderNumber: String,
            name: String?,
            amount: String?,
            exp: String?
        ): androidx.fragment.app.Fragment {
            val args = Bundle()
            args.putString(EXTRA_ORDER_NUMBER, orderNumber)
            args.putString(EXTRA_NAME, name)
            args.putString(EXTRA_AMOUNT, amount)
            args.putString(EXTRA_EXPIRES, exp)
            Log.d("Confirmparams =", "name=${name != null} exp=${exp != null} amount=${amount != null}")
            val fragment: androidx.fragment.app.Fragment = ConfirmationFragment()
            fragment.arguments = args

            val sessionStorage = AppSessionStore.instance
            sessionStorage.publishCount(2)
            return fragment
        }

        /**
         * Extra key under which finishWithResult returns showAppReviewPrompt to the activity
         * result.
         */
        private const val SEND_REVIEW_PROMPT_PARAM = "DISPLAY_APP_REVIEW_PROMPT_EXTRA"
    }

    private lateinit var viewModel: OrderConfirmationViewModel
    private lateinit var binding: OrderConfirmationBinding
    /**
     * True only from scheduling until the runnable runs; the runnable clears it before requesting
     * the review, so a later result reports false once the prompt was requested here.
     */
    private var showAppReviewPrompt: Boolean = false
    /**
     * Set only when startReviewPromptTimer schedules the prompt; onDestroy uses the pair to cancel
     * it.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_checkout_confirmation, container, false)
        val environment = requireContext()
        val orderNumber = requireArguments().getString(EXTRA_ORDER_NUMBER)!!
        val factory = RepositoryModule.provideOrderDetailInteractor(environment, orderNumber)
        // ViewModelProvider keeps the view model for this fragment across configuration changes,
        // so the factory's order number matters only when it is first created.
        viewModel = ViewModelProvider(this, factory).get(OrderConfirmationViewModel::class.java)

        binding.setViewModel(viewModel)
        // Lets LiveData used by the layout bindings follow this fragment's lifecycle.
        binding.setLifecycleOwner(this)

        // Hides the Up arrow on this step; the cast throws ClassCastException if the host is not a
        // CheckoutActivity.
        val actionBar = (activity as CheckoutActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        return binding.root
    }

    override fun onDestroy() {
        // Removes a pending review prompt, whose runnable calls requireContext and
        // requireActivity, so it cannot run after the fragment is destroyed.
        withNonNullPair(handler, runnable) { handler, runnable ->
            handler.removeCallbacks(runnable)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendScreenToSolraren(ScreenValue.CHECKOUT_CONFIRMATION)

        // Copies the activity's basket only when the view model has none, so a basket the view
        // model already holds is not replaced.
        if (viewModel.getBasket() == null && (activity as CheckoutActivity).basket != null) {
            viewModel.setBasket((activity as CheckoutActivity).basket)
        }

        bindViews()
        // Any emission of getCompleted finishes the activity, whatever its value; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.getCompleted().observe(viewLifecycleOwner, {
            finishWithResult()
        })
        startReviewPromptTimer()

        val userLanguage = AppPrefs.fromContext(requireContext()).appLanguage
        if (userLanguage != null) {
            // Checkout tracking for step 2 is sent only when an app language is stored.
            Analytics.trackCheckout(viewModel.getBasket(), 2, "Confirmation", userLanguage)
        }
    }

    /**
     * If the activity is already gone, both the result and finish calls are skipped.
     */
    private fun finishWithResult() {
        activity?.run {
            Intent().apply {
                putExtra(SEND_REVIEW_PROMPT_PARAM, showAppReviewPrompt)
                // Inside apply, this is the Intent, while setResult resolves to the activity from
                // run.
                setResult(Activity.RESULT_OK, this)
            }
        }

        activity?.finish()
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        // Reload the basket when it is missing
        if (viewModel.getBasket() == null) {
            viewModel.refreshBasket()
        }
        // Number of items in the bag
        val formatText = resources.getQuantityString(R.plurals.order_confirm_items_in_bag,
                viewModel.getBasket()!!.quantityOfItems, viewModel.getBasket()!!.quantityOfItems.toString())

        // The plural form is picked by quantityOfItems, and the same count is passed as the text
        // argument, e.g. 3 items selects the plural text filled with "3"; the result is set as
        // HTML with links.
        ViewHelpers.setHtmlLinks(binding.priceOld, String.format(formatText))

        // Uses the first shipment's address; !! and first() throw if the basket has no shipments
        // list or it is empty.
        val address = viewModel.getBasket()!!.shipments!!.first().shipping_address
        if (address != null) {
            val context = requireContext()
            ViewHelpers.setHtmlLinks(binding.price, address.getPreviewParsed(context))
        } else {
            binding.price.setText(R.string.no_delivery_address_set)
        }

        //Date info
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        val date = Date()
        // Today's device date as yyyy-MM-dd with Locale.ROOT, so the digits stay ASCII in any user
        // locale, is the input DateUtils.formatDisplayDate expects here.
        val dateStringFormatted = format.format(date)

        // Format today's date for display
        val orderDate = DateUtils.formatDisplayDate(activity, dateStringFormatted)
        ViewHelpers.setHtmlLinks(binding.heading, String.format(getString(R.string.order_confirm_date_of_order), orderDate))

        // Payment info
        bindPaymentMethods()

        bindDeliveryInfo()

        //Promo code info
        bindPromoCodes()

        // Requested only after every field has been bound from the basket.
        viewModel.confirmOrder()
    }

    private fun bindDeliveryInfo() {
        //Delivery details
        val deliveryNote = viewModel.getBasket()!!.getNameWithDPDDeliveryDate(context)
        // Newlines become <br/> before Jsoup turns the note into plain text; any markup in the
        // note is dropped, and each break comes out as whitespace in the single text line.
        val brToNewLine = deliveryNote.replace("\n".toRegex(), "<br/>")
        val formattedDeliveryNote = Jsoup.parse(brToNewLine).text()
        // The plain note is inserted into the delivery info string, which is then set with HTML
        // link handling.
        ViewHelpers.setHtmlLinks(binding.subheading, getString(R.string.order_confirm_delivery_info, formattedDeliveryNote))
    }

    /**
     * Builds one text block for all payment instruments, each started by a newline that is
     * stripped once at the end. Most branches write a title line and an amount line through
     * appendAmountLine, and unknown ids are written as they are. A NullPointerException inside a
     * branch, e.g. a null id, card or basket, appends the no-information text for that instrument.
     * Any text that branch already appended stays.
     */
    private fun bindPaymentMethods() {
        val basket = viewModel.getBasket()
        val builder = StringBuilder()
        val paymentInstruments = viewModel.getBasket()!!.payment_instruments
        if (paymentInstruments != null) {
            for (instrument in paymentInstruments) {
                builder.append("\n")
                try {
                    when (instrument.payment_method_id!!.lowercase()) {
                        PAYMENT_LAYBUY -> {
                            appendAmountLine(getString(R.string.laybuy), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_KLARNA, PAYMENT_KLARNA2, PAYMENT_KLARNA1, PAYMENT_KLARNA3 -> {
                            appendAmountLine(getString(R.string.klarna), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_PAYPAL -> {
                            // A zero instrument amount falls back to the basket's order total,
                            // e.g. amount 0.0 with order total 45.5 shows 45.5.
                            appendAmountLine(
                                    getString(R.string.paypal),
                                    if (instrument.amount != 0.0) instrument.amount else basket!!.order_total,
                                    basket!!.currency,
                                    builder)
                        }
                        PAYMENT_CREDIT_CARD, PAYMENT_CREDIT_CARD_2 -> {
                            // Card lines show the card type, then the number kept by
                            // CheckoutActivity, then the name, expiry and amount from the
                            // arguments; each missing argument is logged to Crashlytics and left
                            // out.
                            val cardType: String = instrument.payment_card!!.card_type
                            if (cardType.isNotEmpty()) {
                                builder.append(getString(R.string.card))
                                builder.append("\n")
                                builder.append(instrument.payment_card!!.card_type)
                                builder.append("\n")
                            }

                            val cardNumber = (activity as CheckoutActivity).cardNumber
                            if (cardNumber != null) {
                                builder.append(cardNumber)
                                builder.append("\n")
                            }
                            var name = arguments?.getString(EXTRA_NAME, null)
                            if (name != null && !name.isEmpty()) {
                                builder.append(String.format("%s %s", getString(R.string.name_colon), name))
                                builder.append("\n")
                            } else {
                                FirebaseCrashlytics.getInstance().log("$ERROR_TAG: " + "no name")
                            }
                            name = arguments?.getString(EXTRA_EXPIRES, null)
                            if (name != null && !name.isEmpty()) {
                                // Expects "MM/YY"-style text: "03/27" gives month index 2 for
                                // DateUtils.getMonthName, which counts from zero, followed by "27". Text
                                // without a slash or with a non-numeric month throws, and the
                                // NullPointerException handler below does not catch that.
                                val months = name.split("/".toRegex(), 0)
                                val month =
                                    DateUtils.getMonthName(activity, months[0].toInt() - 1, false)
                                builder
                                    .append(
                                        String.format(
                                            "%s %s",
                                            getString(R.string.exp_colon),
                                            "$month ${months[1]}"
                                        )
                                    )
                                    .append("\n")
                            } else {
                                FirebaseCrashlytics.getInstance().log("$ERROR_TAG: " + "no exp")
                            }
                            // The card amount uses the app's currency code and the amount
                            // argument, not the instrument amount or the basket currency used by
                            // the other branches.
                            val currencyCode = CurrencyFormatter.getCurrencyCode(binding.root.context)

                            val amount = arguments?.getString(EXTRA_AMOUNT, null)
                            val amountValue = amount?.toDouble()
                            if (amountValue != null) {
                                // A null title writes only the amount line.
                                appendAmountLine(null, amountValue, currencyCode, builder)
                            } else {
                                FirebaseCrashlytics.getInstance().log("$ERROR_TAG: " + "no amount")
                            }
                        }
                        PAYMENT_AFTERPAY, PAYMENT_AFTERPAY2 -> {
                            appendAmountLine(AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(requireContext()), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_JIGSAW, PAYMENT_JIGSAW2 -> {
                            appendAmountLine(getString(R.string.gift_voucher), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_STORE_CREDITS -> {// Display Store Credits
                            appendAmountLine(getString(R.string.store_credit), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_CASH_ON_DELIVERY, PAYMENT_CASH_ON_DELIVERY_2 -> {
                            appendAmountLine(getString(R.string.Cash_on_delivery), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_ZIPPAY -> {
                            appendAmountLine(resources.getString(R.string.zippay), instrument.amount, basket!!.currency, builder)
                        }
                        PAYMENT_NOPAYMENTNEEDED -> {
                            builder.append(getString(R.string.nopaymentneeded_notapplicable))
                        }
                        PAYMENT_ANDROID_PAY.lowercase(Locale.ROOT) -> {
                            appendAmountLine(getString(R.string.google_pay), instrument.amount, basket!!.currency, builder)
                        }
                        else -> {
                            // Any id without a matching branch is shown raw, in its original case.
                            builder.append(instrument.payment_method_id)
                        }
                    }
                } catch (e: NullPointerException) {
                    builder.append(getString(R.string.No_information_available))
                }
            }
        }
        var paymentMethods = builder.toString()
        // Drop the line break written before the first payment method
        if (paymentMethods.contains("\n")) {
            paymentMethods = paymentMethods.replaceFirst("\n".toRegex(), "")
        }
        // Empty when no instrument wrote any text, e.g. a null or empty instrument list.
        if (paymentMethods.isEmpty()) {
            binding.detail.setText(R.string.No_information_available)
        } else {
            binding.detail.setText(paymentMethods)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindPromoCodes() {
        // Puts each coupon on its own line. When both code and callout exist, the callout goes in
        // brackets, e.g. code SAVE10 with callout "10% off" gives "SAVE10 (10% off)". When only
        // one exists, that one is written.
        val builder = StringBuilder()
        val coupons = BasketCoupons.getCoupons(viewModel.getBasket()!!)
        val iterator = coupons.iterator()
        while (iterator.hasNext()) {
            val couponInfo = iterator.next()
            val isEmptyCode = TextUtils.isEmpty(couponInfo.code)
            val isEmptyMessage =
                TextUtils.isEmpty(couponInfo.calloutMessage.toString())
            if (isEmptyCode || isEmptyMessage) {
                // When the message is empty the code is used, so if both are empty the empty code
                // is appended.
                builder.append(ViewHelpers.fromHtml(if (isEmptyMessage) couponInfo.code else couponInfo.calloutMessage.toString()))
            } else {
                builder.append(ViewHelpers.fromHtml(
                    String.format("%s (%s)", couponInfo.code, couponInfo.calloutMessage)))
            }
            // Adds a newline only between coupons, so the text has no trailing break.
            if (iterator.hasNext()) {
                builder.append("\n")
            }
        }
        binding.note.setText(builder.toString())
    }

    private fun startReviewPromptTimer() {
        // The prompt is scheduled only when the view model reports delivery as available;
        // otherwise the flag stays false and no handler is created.
        showAppReviewPrompt = viewModel.isDeliveryAvailable()
        if (showAppReviewPrompt) {
            handler = Handler(Looper.getMainLooper())
            runnable = Runnable {
                showAppReviewPrompt = false
                requestReview(requireContext(), requireActivity())
            }
            // Runs on the main thread after 3000 ms, unless onDestroy removes it first.
            handler?.postDelayed(runnable!!, TimeUnit.SECONDS.toMillis(3L))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Writes an optional title line, then the amount label and the price from CurrencyFormatter
     * for the given currency, with no trailing newline. The next instrument's leading newline
     * separates the entries.
     */
    private fun appendAmountLine(title: String?, amount: Double?, currencyCode: String?, builder: java.lang.StringBuilder) {
        title?.run {
            builder.append(title).append("\n")
        }
        val amountString = CurrencyFormatter.formatPrice(context, amount, currencyCode)
        val formattedAmount = String.format("%s %s", getString(R.string.amount_colon), amountString)
        builder.append(formattedAmount)
    }
}
