/*
 * Builds and shows the checkout's payment options, then renders the input view for the method the
 * user picks. setBasket calls populateOptions, which calls buildPaymentOptions to filter the
 * cached app config by enabled flag, known tag and per-method eligibility, and displayOptions puts
 * the result in a RecyclerView with this view as listener. A click updates the selection and
 * switches between the action button and the Google Pay button, and attachPaymentView hands off to
 * renderPaymentView, which puts a reused per-method view into a container and enables the button.
 * submitPayment and isPaymentInputValid read the first child of paymentContainer, so a view must
 * be rendered before they do anything.
 */
package com.lanvetro.app.checkout.payment.views.payment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardDetailsListener
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentView
import com.lanvetro.app.zalmelin.AppConfig
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.payload.AfterPayCompleteOrderPayload
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import app.core.AppCache
import app.core.AppPrefs
import app.core.supportedLocales
import app.core.swedishLocales
import app.common.ActivityUtils
import app.common.CurrencyFormatter
import app.databinding.TabbedContentBinding
import app.payments.googlepay.GooglePayHelper
import app.checkout.giftcertificate.PaymentResponseListener
import app.checkout.giftcertificate.paymentoptions.KlarnaPaymentView2
import app.checkout.giftcertificate.paymentoptions.MessageListener
import app.checkout.giftcertificate.paymentoptions.PaymentMethodView
import app.checkout.giftcertificate.paymentoptions.PaymentOption2
import app.checkout.giftcertificate.paymentoptions.PaymentOptionListener
import app.checkout.giftcertificate.paymentoptions.PaymentOptionsAdapter
import app.checkout.giftcertificate.paymentoptions.PaymentViewOptions
import app.payment.afterpay.view.AfterPayPaymentView
import app.checkout.payment.cod.CodPaymentView
import checkout.payment.laybuy.view.LaybuyPaymentView
import app.checkout.payment.paypal.PaypalPaymentView
import checkout.zippay.view.ZipPayPaymentView
import java.util.Locale

class PaymentHostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), PaymentOptionListener, CreditCardDetailsListener {

    companion object {
        /**
         * Only FIVE_PLUS is logged by this class, from populateOptions.
         */
        enum class PaymentLayoutEnum {
            FIVE_PLUS,
            ORIGINAL
        }
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    private val binding: TabbedContentBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_payment_host, this, true)
    /**
     * Each payment view is built on first access and then kept, so one instance can move between
     * containers; renderPaymentView detaches it from its old parent first. The card view is given
     * this host, which implements CreditCardDetailsListener, so card edits reach
     * onCreditCardDetailsChanged.
     */
    private val creditCardPaymentViewLazy = lazy { CreditCardPaymentView(context, this) }
    private val paypalPaymentViewLazy = lazy { PaypalPaymentView(context) }
    private val klarnaPaymentViewLazy = lazy { KlarnaPaymentView2(context) }
    private val afterPayPaymentViewLazy = lazy { AfterPayPaymentView(context) }
    private val layBuyPaymentViewLazy = lazy { LaybuyPaymentView(context) }
    private val zipPayPaymentViewLazy = lazy { ZipPayPaymentView(context) }
    private val cashOnDeliveryPaymentViewLazy = lazy { CodPaymentView(context) }

    //Internal
    private var paymentContainer: FrameLayout? = null

    //External
    var savedCardsEnabled = false
    /**
     * Null until setBasket; while null, refreshPaymentStrip skips the rebuild and
     * getThresholdWarning returns null.
     */
    private var basket: Basket? = null
    /**
     * Set by onPaymentOptionClicked. isPaymentInputValid returns it when the container holds no
     * PaymentMethodView, which is the Google Pay case.
     */
    var googlePay: Boolean = false
    /**
     * Handed to the COD view each time COD is rendered, so it must be set before that method is
     * chosen.
     */
    var cashOnDeliveryFee: PDPProduct? = null
    private var paymentMethodListener: MessageListener? = null
    private val creditCardPaymentView by creditCardPaymentViewLazy
    private val paypalPaymentView by paypalPaymentViewLazy
    private val klarnaPaymentView by klarnaPaymentViewLazy
    private val afterPayPaymentView by afterPayPaymentViewLazy
    private val layBuyPaymentView by layBuyPaymentViewLazy
    private val zipPayPaymentView by zipPayPaymentViewLazy
    private val cashOnDeliveryPaymentView by cashOnDeliveryPaymentViewLazy

    init {
        // Starts as the layout's own frame; renderPaymentView replaces it with whatever container
        // it was given.
        paymentContainer = binding.frameContainer
    }

    fun setBasket(basket: Basket) {
        this.basket = basket
        // Options are rebuilt at once, so each new basket re-runs every eligibility check.
        populateOptions(basket)
    }

    fun setPaymentMethodListener(paymentMethodListener: MessageListener) {
        this.paymentMethodListener = paymentMethodListener
    }

    /**
     * Sets the process default Locale and the application resources' configuration to the store
     * locale, so strings loaded while payment views are built resolve in that locale. On API 25
     * and above, the resources updated are those of a context created from the changed
     * configuration.
     */
    private fun setLocale(locale: Locale) {
        var application = LanvetroApp.instance.applicationContext
        val resources = application.resources
        val config = resources.configuration
        Locale.setDefault(locale)
        config.setLocale(locale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            application = application.applicationContext.createConfigurationContext(config).createConfigurationContext(config)
        }
        application.resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun attachPaymentView(paymentContainer: FrameLayout, paymentMethodTag: String) {
        renderPaymentView(paymentContainer, paymentMethodTag)
    }

    /**
     * Redraws the list only when the selection actually moves. It then reports the tag to the
     * message listener and logs it twice. Finally it decides which button shows: tapping COD shows
     * the action button labelled Pay_cod and hides the Google Pay root.
     */
    override fun onPaymentOptionClicked(paymentOption: PaymentOption2, position: Int) {
        // Relies on displayOptions having already set a PaymentOptionsAdapter on the list.
        with(binding.itemsList.adapter as PaymentOptionsAdapter) {
            if (selectedPosition != position) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
        paymentMethodListener?.onMessage(paymentOption.tag)
        Analytics.createInstance(context.applicationContext).logPaymentMethodSelected(paymentOption.tag)
        Analytics.createInstance(context.applicationContext).logMessage("Payment method selected ${paymentOption.tag}")

        when (PaymentMethodTag.fromMethodName(paymentOption.tag)) {
            // Hides the action button and shows the Google Pay button. googlePay is set to true so
            // validation passes without a PaymentMethodView.
            PaymentMethodTag.GOOGLEPAY -> {
                binding.rootBinding.root.visibility = View.VISIBLE
                binding.actionButton.visibility = View.GONE
                googlePay = true
            }
            PaymentMethodTag.COD -> {
                binding.actionButton.text = context.getString(R.string.Pay_cod)
                binding.actionButton.visibility = View.VISIBLE
                binding.rootBinding.root.visibility = View.GONE
                googlePay = false
            }
            else -> {
                binding.actionButton.text = context.getString(R.string.pay_now)
                binding.actionButton.visibility = View.VISIBLE
                binding.rootBinding.root.visibility = View.GONE
                googlePay = false
            }
        }
    }

    fun populateOptions(basket: Basket) {
        val config = AppCache.getAppConfig(context)
        val options = buildPaymentOptions(config, basket)

        // Both branches display the same list; only when no payment option setting is stored is
        // the FIVE_PLUS layout logged.
        if (AppPrefs.fromContext(context).hasPaymentOptionSetting()) {
            displayOptions(options)
        } else {
            displayOptions(options)
            Analytics.createInstance(context.applicationContext).logPaymentLayout(PaymentLayoutEnum.FIVE_PLUS) //5+ Payment Layout
        }
    }

    /**
     * Needs all three to hold: the locale is in supportedLocales, the billing country equals the
     * locale's country, and billing equals shipping address. Example: locale country "SE" with
     * billing "SE" and identical addresses gives true; billing "NO" gives false. A missing billing
     * address yields a null country, which never equals the locale country.
     */
    fun isKlarnaEligible(_basket: Basket): Boolean {
        val settings = SettingsRepo(context)
        val locale = settings.getLocale()
        val billingCountryCode = _basket.billingAddress?.country_code

        return supportedLocales.contains(locale) &&
                billingCountryCode == locale.country &&
                _basket.billingAddress == _basket.shippingAddress
    }

    /**
     * Same as Klarna but without the supportedLocales check.
     */
    fun isLayBuyEligible(_basket: Basket): Boolean {
        val settings = SettingsRepo(context)
        val locale = settings.getLocale()
        val billingCountryCode = _basket.billingAddress?.country_code

        return billingCountryCode == locale.country &&
                _basket.billingAddress == _basket.shippingAddress
    }

    /**
     * Eligible by default. Only Swedish locales add rules: billing and shipment shipping countries
     * must match the locale, and the billing address must equal shippingAddress. Note that the
     * country comes from shipment?.shipping_address while the equality uses shippingAddress.
     */
    fun isPayPalEligible(_basket: Basket): Boolean {
        var eligible = true
        val settings = SettingsRepo(context)
        val locale = settings.getLocale()

        if (swedishLocales.contains(locale)) {
            val billingCountryCode = _basket.billingAddress?.country_code
            val shippingCountryCode = _basket.shipment?.shipping_address?.country_code
            eligible = swedishLocales.contains(locale) &&
                    billingCountryCode == locale.country &&
                    shippingCountryCode == locale.country &&
                    _basket.billingAddress == _basket.shippingAddress
        }

        return eligible
    }

    /**
     * Both countries must match the locale's country; unlike Klarna and Laybuy, the two addresses
     * may differ.
     */
    fun isZipPayEligible(_basket: Basket): Boolean {
        val settings = SettingsRepo(context)
        val locale = settings.getLocale()
        val billingCountryCode = _basket.billingAddress?.country_code
        val shippingCountryCode = _basket.shippingAddress?.country_code

        return billingCountryCode == locale.country &&
                shippingCountryCode == locale.country
    }

    /**
     * Display payment option as a list
     */
    fun displayOptions(paymentOptions: List<PaymentOption2>) {
        // Resets savedCardsEnabled on every display, so later renders pass false into
        // PaymentViewOptions.
        savedCardsEnabled = false
        AppPrefs.fromContext(context).setPaymentOptionShouldBeList(true)
        with(binding.itemsList) {
            visibility = View.VISIBLE
            // A fresh adapter is made each call, so any earlier selectedPosition is not carried
            // over.
            adapter = PaymentOptionsAdapter(paymentOptions, this@PaymentHostView)
            layoutManager = LinearLayoutManager(this.context)
        }

        val tabLayout = binding.tabLayout
        // Clears the tab layout so only the list form is shown.
        tabLayout.removeAllViews()
    }

    fun refreshPaymentStrip() {
        val contentView = findViewById<ContentAssetView>(R.id.payment_strip)
        contentView.loadAsset("app-checkout-paymentstrip-android")

        val config = AppCache.getAppConfig(context)
        // Does nothing more without a basket. With one, it rebuilds the list, disables the action
        // button and hides rootLayout.
        basket?.let { _basket ->
            val options = buildPaymentOptions(config, _basket)
            displayOptions(options)
            this.binding.actionButton.isEnabled = false
            binding.rootLayout.visibility = View.GONE
        }
    }

    /**
     * Checks config entries whose method matches the tag, ignoring case. With both bounds set, a
     * total outside them returns a warning naming both; with min 50, max 1000 and total 20 the
     * warning shows the formatted 50 and 1000, while total 500 passes. With only a maximum,
     * exceeding it returns an empty string, which callers testing against null still treat as a
     * warning. With only a minimum, falling below it returns the lower-than-threshold message.
     * Null means no limit was breached.
     */
    @SuppressLint("StringFormatMatches")
    fun getThresholdWarning(paymentMethodTag: PaymentMethodTag): String? {
        val config = AppCache.getAppConfig(context)
        config.getPaymentOptionList().forEach {
            if (it.method.equals(paymentMethodTag.tag, true) && basket?.order_total != null) {
                if (it.maximum != null && it.minimum != null) {
                    if (basket!!.order_total > it.maximum.toInt() || basket!!.order_total < it.minimum.toInt()) {
                        return context.getString(R.string.payment_min_to_max_thresholds_warning,
                            CurrencyFormatter.formatPrice(context, it.minimum.toInt().toDouble(), basket!!.currency),
                            CurrencyFormatter.formatPrice(context, it.maximum.toInt().toDouble(), basket!!.currency))
                    }
                } else if (it.maximum != null) {
                    if (basket!!.order_total > it.maximum.toInt()) {
                        return ""
                    }
                } else if (it.minimum != null) {
                    if (basket!!.order_total < it.minimum.toInt()) {
                        return String.format(context.getString(R.string.payment_lower_than_threshold), CurrencyFormatter
                            .formatPrice(context, it.minimum.toInt().toDouble(), basket!!.currency))
                    }
                }
            }
        }
        return null
    }

    fun submitPayment(listener: PaymentResponseListener) {
        // Acts only when the first child is a PaymentMethodView; with the Google Pay label or an
        // empty container, pay is not called and the listener never hears back. The stored payment
        // option setting is cleared only after pay is called.
        paymentContainer?.getChildAt(0).also {
            if (it is PaymentMethodView) {
                it.pay(listener)
                AppPrefs.fromContext(context).clearPaymentOptionSetting()
            }
        }
    }

    /**
     * This functions checks if current payment method is input valid. In case current method is Google Pay, the function will return true without any further checking.
     */
    fun isPaymentInputValid(): Boolean {
        paymentContainer?.getChildAt(0).also {
            if (it is PaymentMethodView) {
                return it.inputValid()
            }
        }
        return googlePay
    }

    /**
     * Walks the config in order, keeping entries that are enabled and map to a known tag. Card,
     * Afterpay and COD are added whenever enabled; PayPal, Klarna, Laybuy and ZipPay also need
     * their eligibility check to pass.
     */
    fun buildPaymentOptions(config: AppConfig, _basket: Basket): MutableList<PaymentOption2> {
        val result = mutableListOf<PaymentOption2>()
        // Iterates over a copy of the config's option list.
        config.getPaymentOptionList().toList().forEach {
            if (it.enabled) {
                if (PaymentMethodTag.fromMethodName(it.method) != PaymentMethodTag.UNKNOWN) {
                    when (PaymentMethodTag.fromMethodName(it.method)) {
                        PaymentMethodTag.CARD -> result.add(
                            PaymentOption2(context.getString(R.string.card), R.drawable.ic_card_five_plus, PaymentMethodTag.CARD.tagName, R.drawable.ic_pay_by_card))
                        PaymentMethodTag.PAYPAL -> if (isPayPalEligible(_basket)) result.add(PaymentOption2(context.getString(R.string.paypal), R.drawable.ic_paypal_border, PaymentMethodTag.PAYPAL.tagName, R.drawable.ic_paypal))
                        PaymentMethodTag.KLARNA -> if (isKlarnaEligible(_basket)) result.add(PaymentOption2(context.getString(R.string.klarna), R.drawable.ic_klarna, PaymentMethodTag.KLARNA.tagName, R.drawable.ic_klarna))
                        PaymentMethodTag.AFTERPAY -> result.add(
                            PaymentOption2(AfterPayCompleteOrderPayload.getPaymentMethodTitleForAfterPay(context), AfterPayCompleteOrderPayload.getPaymentMethodIconForAfterPay(context), PaymentMethodTag.AFTERPAY.tagName, AfterPayCompleteOrderPayload.getPaymentMethodIconForAfterPay(context)))
                        PaymentMethodTag.LAYBUY -> if (isLayBuyEligible(_basket)) result.add(PaymentOption2(context.getString(R.string.laybuy), R.drawable.ic_laybuy_border, PaymentMethodTag.LAYBUY.tagName, R.drawable.ic_laybuy))
                        PaymentMethodTag.ZIPPAY -> if (isZipPayEligible(_basket)) result.add(PaymentOption2(context.getString(R.string.zippay), R.drawable.ic_zippay, PaymentMethodTag.ZIPPAY.tagName, R.drawable.ic_zippay))
                        PaymentMethodTag.COD -> result.add(PaymentOption2(context.getString(R.string.Cash_on_delivery), R.drawable.ic_cod_newlayout, PaymentMethodTag.COD.tagName, R.drawable.ic_cod_oldlayout))
                        // Google Pay is added asynchronously: when isReadyToPay succeeds with
                        // true, the option is appended to the returned list after this method has
                        // returned, and the list's adapter is told to redraw. It therefore appears
                        // last, whatever its position in the config.
                        PaymentMethodTag.GOOGLEPAY -> {
                            // Requires this view's context to resolve to a CheckoutActivity.
                            // Without a payments client, no Google Pay option is offered.
                            val activity = ActivityUtils.getActivity(context) as CheckoutActivity
                            val paymentsClient = activity.paymentsClient
                            if (paymentsClient != null) {
                                GooglePayHelper.isReadyToPay(paymentsClient, context)
                                    ?.addOnSuccessListener {
                                        if (it) {
                                            result.add(PaymentOption2(context.getString(R.string.google_pay), R.drawable.ic_google_pay, PaymentMethodTag.GOOGLEPAY.tagName, R.drawable.ic_google_pay))
                                            binding.itemsList.adapter?.notifyDataSetChanged()
                                        }
                                    }
                            }
                        }
                        else -> { }
                    }
                }
            }
        }

        return result
    }

    override fun onCreditCardDetailsChanged(isCardValid: Boolean) {
        // The button needs both a valid card and no CARD threshold warning.
        binding.actionButton.isEnabled = isCardValid && getThresholdWarning(PaymentMethodTag.CARD) == null
    }

    /**
     * Clears the container, applies the store locale, then works out the threshold warning for
     * this tag and wraps it with savedCardsEnabled in PaymentViewOptions. That options object goes
     * to each cached view except card, which gets none, and COD, which gets the fee instead.
     * Google Pay gets a new label TextView on every render, and an unknown tag renders nothing.
     */
    fun renderPaymentView(container: FrameLayout, paymentMethodTag: String) {
        container.removeAllViews()

        val settings = SettingsRepo(context)
        val locale = settings.getLocale()
        setLocale(locale)

        val thWarning = getThresholdWarning(PaymentMethodTag.fromMethodName(paymentMethodTag))
        val options = PaymentViewOptions(savedCardsEnabled, thWarning)

        val paymentView: View? = when (PaymentMethodTag.fromMethodName(paymentMethodTag)) {
            PaymentMethodTag.CARD -> creditCardPaymentView
            PaymentMethodTag.PAYPAL -> paypalPaymentView.also {
                it.options = options
            }
            PaymentMethodTag.KLARNA -> klarnaPaymentView.also {
                it.options = options
            }
            PaymentMethodTag.AFTERPAY -> afterPayPaymentView.also {
                it.options = options
            }
            PaymentMethodTag.LAYBUY -> layBuyPaymentView.also {
                it.options = options
            }
            PaymentMethodTag.ZIPPAY -> zipPayPaymentView.also {
                it.options = options
            }
            PaymentMethodTag.COD -> cashOnDeliveryPaymentView.also {
                it.payOnDeliveryFee = cashOnDeliveryFee
            }
            PaymentMethodTag.GOOGLEPAY -> TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.context.resources.getDimension(R.dimen.google_pay_height).toInt())
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                text = this.context.getString(R.string.paywith_google_pay)
                setTextColor(ContextCompat.getColor(this.context, R.color.text))
                gravity = android.view.Gravity.CENTER
                setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, this.context.resources.getDimension(R.dimen.button_font_size))
                typeface = ResourcesCompat.getFont(this.context, R.font.app_font)
            }
            PaymentMethodTag.UNKNOWN -> null
        }

        // Cached views may still sit in an earlier container, and Android's addView throws for a
        // child that already has a parent, so the view is detached first.
        paymentView?.let {
            //clear parent first
            it.parent?.let { viewParent ->
                if (viewParent is ViewGroup) {
                    viewParent.removeView(it)
                }
            }
            if (it.parent == null) {
                container.addView(it)
            }
        }
        // From here on, submitPayment and isPaymentInputValid read this container.
        paymentContainer = container

        // The card view also needs valid input before the button is enabled
        when (PaymentMethodTag.fromMethodName(paymentMethodTag)) {
            PaymentMethodTag.CARD -> {
                // isPaymentInputValid reads the container's first child, which is now the card
                // view, so its input validity is included.
                binding.actionButton.isEnabled = thWarning == null && isPaymentInputValid()
            }
            PaymentMethodTag.PAYPAL -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            PaymentMethodTag.KLARNA -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            PaymentMethodTag.AFTERPAY -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            PaymentMethodTag.LAYBUY -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            PaymentMethodTag.ZIPPAY -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            PaymentMethodTag.COD -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            PaymentMethodTag.GOOGLEPAY -> {
                binding.actionButton.isEnabled = thWarning == null
            }
            else -> {
                binding.actionButton.isEnabled = thWarning == null
            }
        }
    }

    /**
     * Discover and Diners are rejected in two ways: the type detected from the typed card number,
     * in any store, or the saved card instrument's type, only in the US store. If the container
     * does not hold the card view, an empty number is checked and the saved-card check gets null.
     */
    fun isCardTypeRejected(): Boolean {
        val rejectedCard = listOf("Discover", "Diners")
        val isUSStore = SettingsRepo(context).store == Store.US
        val rejectedCardWithCheck = rejectedCard.contains((paymentContainer?.getChildAt(0) as? CreditCardPaymentView)?.savedCardInstrument?.payment_card?.card_type) && isUSStore

        // contains(true) on the two-element list acts as an OR of both checks.
        val isRejected = listOf(rejectedCard.contains(CreditCardPaymentHelper.getCardTypeForCardNumber((paymentContainer?.getChildAt(0) as? CreditCardPaymentView)
            ?.getCardNumber() ?: "").cardTypeName), rejectedCardWithCheck).contains(element = true)

        // True when either check matched: the card type is rejected.
        return isRejected
    }

    /**
     * One listener serves both the action button and the Google Pay button; the handler can tell
     * them apart through googlePay.
     */
    fun setPaymentButtonCallback(listener: OnClickListener) {
        binding.actionButton.setOnClickListener(listener)
        binding.rootBinding.root.setOnClickListener(listener)
    }
}
