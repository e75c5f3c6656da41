package com.lanvetro.app.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import app.checkout.giftcertificate.GiftCertificate
import app.common.BasketCoupons
import app.common.CurrencyFormatter
import app.common.ViewHelpers

import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

class OverviewFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: OnPaymentClickListener? = null

    var giftVoucherTotal = 0.0

    private var viewCache: HashMap<Int, View?>? = null

    var storeCreditAmount: BigDecimal = BigDecimal.ZERO

    interface OnPaymentClickListener {
        fun onPaymentClick()
    }

    init {
        View.inflate(context, R.layout.view_payment_footer, this)
        (getCachedView(R.id.order_payment_button) as LanvetroButton).setOnClickListener {listener?.onPaymentClick()}
    }

    private fun setBagTotal(basket: Basket) {
        val automatedDiscount = BasketCoupons.automatedDiscounts(basket).values.fold(BigDecimal(0.0)){ acc, num ->
            acc.add(num)
        }
        val couponDiscount = BasketCoupons.couponDiscounts(basket).values.fold(BigDecimal(0.0)) {acc, num ->
            acc.add(num)
        }
        // Items with a null price are skipped. Only this product sum is shown as the subtotal.
        val productTotal = basket.product_items?.mapNotNull { it.price }?.fold(BigDecimal(0.0)){ acc, num ->
            acc.add(BigDecimal(num))
        } ?: BigDecimal(0.0)
        (getCachedView(R.id.payment_checkout_subtotal) as AppCompatTextView).text = CurrencyFormatter.formatPrice(context, productTotal.toDouble(), basket.currency)
    }

    private fun setDeliveryTotal(value: String) {
        (getCachedView(R.id.payment_delivery_total) as AppCompatTextView).text = value
    }

    private fun setOrderTotal(value: String) {
        (getCachedView(R.id.payment_checkout_order_total) as AppCompatTextView).text = value
    }

    fun applyGiftVouchers(giftVoucherList: ArrayList<GiftCertificate>, basket: Basket) {
        // The sum is reset first so repeated calls replace the previous total instead of adding to
        // it. A negative sum hides the summary row, but the value is still used by updateTotals.
        giftVoucherTotal = 0.0
        for (giftVoucher in giftVoucherList) {
            this.giftVoucherTotal += giftVoucher.cardAmount
        }
        when {
            giftVoucherTotal == 0.0 -> (getCachedView(R.id.gift_voucher_summary) as RelativeLayout).visibility = View.GONE
            giftVoucherTotal > 0.0 -> {
                (getCachedView(R.id.gift_voucher_summary) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(R.id.gift_voucher_reductions) as AppCompatTextView).text = String.format(context.getString(R.string.gift_value_with_minus_sign, CurrencyFormatter.formatPrice(context, giftVoucherTotal, basket.currency)))
            }
            else -> (getCachedView(R.id.gift_voucher_summary) as RelativeLayout).visibility = View.GONE
        }
        updateTotals(basket)
    }

    fun updateTaxLabel(basket: Basket) {
        val vatIncluded = basket.isStoreAndShippingUS(context)
        // This branch shows the whole tax row, found through the parent of the title, and hides
        // the separate taxes text.
        if (vatIncluded) {
            (getCachedView(R.id.tax_title) as AppCompatTextView).parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            (getCachedView(R.id.payment_checkout_order_taxes) as AppCompatTextView).visibility = View.GONE
            (getCachedView(R.id.payment_checkout_tax) as AppCompatTextView).text = String.format("%s", CurrencyFormatter.formatPrice(context, basket.tax_total, basket.currency))
        } else {
            (getCachedView(R.id.tax_title) as AppCompatTextView).parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            (getCachedView(R.id.payment_checkout_order_taxes) as AppCompatTextView).visibility = View.VISIBLE
        }
    }

    fun updatePaymentButtonState(enabled: Boolean, showGooglePay: Boolean) {
        // Changes run through post, so they apply on a later pass of the UI thread. A disabled
        // button stays visible, only unclickable and dimmed. Google Pay is shown only when payment
        // is also enabled.
        post {
            (getCachedView(R.id.order_payment_button) as LanvetroButton).isClickable = enabled
            (getCachedView(R.id.order_payment_button) as LanvetroButton).alpha = if(enabled) 1.0f else 0.5f
            if (showGooglePay && enabled) {
                (getCachedView(R.id.google_pay_button))?.setVisibility(View.VISIBLE);
                (getCachedView(R.id.or_google_pay) as AppCompatTextView).visibility = View.VISIBLE
            } else {
                (getCachedView(R.id.google_pay_button))?.setVisibility(View.GONE);
                (getCachedView(R.id.or_google_pay) as AppCompatTextView).visibility = View.GONE
            }
        }
    }

    /** Sums positive discounts per callout; automated discounts whose callout a coupon already shows are left out. */
    fun getCalloutDiscounts(basket: Basket): HashMap<String, BigDecimal> {
        // Only strictly positive amounts are kept. An automated discount whose key equals the
        // callout message of a kept coupon is dropped, so the same callout is not counted twice.
        val couponDiscountMap = BasketCoupons.couponDiscounts(basket)
            .filterValues { it.signum() == 1 }
        val automatedDiscountMap = BasketCoupons.automatedDiscounts(basket)
            .filterValues { it.signum() == 1 }
            .filterKeys { key -> couponDiscountMap.keys.find { it.rawCalloutMessage == key } == null }
        val raw = HashMap<String, BigDecimal>()
        // Coupons that share a callout message are summed into one entry. For example, two coupons
        // with the same callout worth 5 and 3 give one row of 8.
        for ((coupon, decimal) in couponDiscountMap) {
            val couponCalloutMessage = coupon.rawCalloutMessage
            val couponDiscount = raw[couponCalloutMessage] ?: BigDecimal(0.0)
            raw[couponCalloutMessage] = couponDiscount.plus(decimal)
        }
        for ((discountCallout, decimal) in automatedDiscountMap) {
            val automatedDiscount = raw[discountCallout] ?: BigDecimal(0.0)
            raw[discountCallout] = automatedDiscount.plus(decimal)
        }
        return raw
    }

    fun setPaymentButtonHidden(hidden: Boolean) {
        (getCachedView(R.id.order_payment_button) as LanvetroButton).visibility = if(hidden) View.GONE else View.VISIBLE
    }

    @JvmOverloads fun updatePaymentButtonText(proceedToPayment: Boolean, confirm: Boolean = false) {
        // proceedToPayment wins over confirm when both are true.
        if(proceedToPayment) {
            (getCachedView(R.id.order_payment_button) as LanvetroButton).text =
                context.getString(R.string.proceed_to_payment)
        } else if(confirm) {
            (getCachedView(R.id.order_payment_button) as LanvetroButton).text =
                context.getString(R.string.CONFIRM)
        } else {
            (getCachedView(R.id.order_payment_button) as LanvetroButton).text =
                context.getString(R.string.pay_now)

        }
    }

    fun setDeliveryRowVisible(visible: Boolean) {
        (getCachedView(R.id.payment_delivery_total) as AppCompatTextView).parent?.let { (it as? ViewGroup)?.visibility = if(visible) View.VISIBLE else View.GONE }
    }

    fun updateDiscountRows(basket: Basket) {
        // Old rows are cleared before adding new ones, so repeated calls do not stack duplicate
        // rows.
        val calloutDiscounts = getCalloutDiscounts(basket)
        (getCachedView(R.id.payment_discount_label) as LinearLayout).removeAllViews()
        (getCachedView(R.id.payment_discount_value) as LinearLayout).removeAllViews()
        // Each label and its value are inflated in the same pass, so both columns get rows in
        // matching order. The amount is negated so the discount reads as a deduction.
        for ((callout, value) in calloutDiscounts) {
           LayoutInflater.from(context).inflate(R.layout.view_discount_textview, (getCachedView(R.id.payment_discount_label) as LinearLayout), false)?.apply {
                (this as? AppCompatTextView)?.text = ViewHelpers.fromHtml(String.format("%s %s",
                    context.getString(R.string.Discount),
                        callout.orEmpty()))
                (getCachedView(R.id.payment_discount_label) as LinearLayout).addView(this)
            }
            LayoutInflater.from(context).inflate(R.layout.view_discount_textview, (getCachedView(R.id.payment_discount_value) as LinearLayout), false)?.apply {
                (this as? AppCompatTextView)?.text = ViewHelpers.fromHtml(
                    CurrencyFormatter.formatPrice(context, value.toDouble() * -1.0, basket.currency))
                (getCachedView(R.id.payment_discount_value) as LinearLayout).addView(this)
            }
        }
        (getCachedView(R.id.payment_discount_label) as LinearLayout).parent?.let { (it as? View)?.visibility = if(calloutDiscounts.isEmpty()) View.GONE else View.VISIBLE }
    }

    @JvmOverloads
    fun updateTotals(basket: Basket, canPay: Boolean = true, product: PDPProduct? = null, requiredGooglePayButton: Boolean = false) {
        setBagTotal(basket)
        // A null shipping list falls back to a price of 0.0. A non-null empty list throws here, so
        // callers must pass null or at least one item.
        val item = basket.shipping_items?.get(0)
        val hasOnlyPremierInBasket = basket.hasOnlyPremierInBasket(context)
        if(hasOnlyPremierInBasket) {
            setDeliveryRowVisible(false)
        } else {
            setDeliveryRowVisible(true)
            setDeliveryTotal(CurrencyFormatter.formatPrice(context, item?.price ?: 0.0, basket.currency))
        }

        (getCachedView(R.id.cash_on_delivery_layout) as RelativeLayout).visibility = View.GONE
        val total = when {
            product != null -> {
                (getCachedView(R.id.cash_on_delivery_layout) as RelativeLayout).visibility = View.VISIBLE
                // When a product is passed, its price must be non-null or this throws. That price
                // is added to the order total and shown in the cash-on-delivery row, which is
                // otherwise hidden.
                val total = product.price!!
                (getCachedView(R.id.cash_on_delivery_value_text_view) as AppCompatTextView).text =
                    CurrencyFormatter.formatPrice(
                        context,
                        product.price,
                        product.currency
                    )
                total
            }
            else -> 0.0
        }
        updateTaxLabel(basket)
        updateDiscountRows(basket)
        updatePaymentButtonState(basket.order_total != null && canPay, requiredGooglePayButton)
        // Gift vouchers and store credit are subtracted; a cash-on-delivery price is added. For
        // example, an order total of 50.00 with 10.00 in vouchers and 5.00 store credit gives
        // 35.00. With 60.00 in vouchers the result is -10.00, which the next line shows as 0.
        val orderTotal = (basket.order_total?.toDouble() ?: 0.0) - giftVoucherTotal + total - storeCreditAmount.toDouble()
        setOrderTotal(CurrencyFormatter.formatPrice(context, if (orderTotal < 0.toDouble()) 0.0 else orderTotal, basket.currency))
    }

    fun applyStoreCredit(storeCreditAmount: BigDecimal, basket: Basket) {
        // The field must be set before updateTotals, which reads it when computing the order
        // total.
        this.storeCreditAmount = storeCreditAmount
        (getCachedView(R.id.store_credit_summary) as RelativeLayout).visibility = if(storeCreditAmount.compareTo(BigDecimal.ZERO) > 0) View.VISIBLE else View.GONE
        (getCachedView(R.id.store_credit_reductions) as AppCompatTextView).text = String.format(context.getString(R.string.gift_value_with_minus_sign, CurrencyFormatter.formatPrice(context, storeCreditAmount.toDouble(), basket.currency)))
        updateTotals(basket)
    }

    fun setGooglePayListener(listener: View.OnClickListener){
        (getCachedView(R.id.google_pay_button))?.setOnClickListener(listener)
    }

    /** Looks up a child view by id, remembering the result for later calls. */
    fun getCachedView(resourceId: Int): View? {
        // The map is created on first lookup. An id that resolves to null is stored as null and
        // counts as a miss, so later calls search the hierarchy again instead of returning a
        // remembered null.
        if(viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resourceId]
        if(view == null) {
            view = this.findViewById(resourceId)
            viewCache!![resourceId] = view
        }
        return view
    }
}
