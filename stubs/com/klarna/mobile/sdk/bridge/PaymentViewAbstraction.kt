// Stand-in for the payments SDK's PaymentViewAbstraction: the view group a payment form is shown in.
package com.klarna.mobile.sdk.bridge

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView

abstract class PaymentViewAbstraction(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The payment method category the form shows. */
    abstract val category: String?

    /** The public payment view behind this abstraction, if it is one. */
    fun paymentView(): KlarnaPaymentView? = this as? KlarnaPaymentView
}
