// Stand-in for the payments SDK's public KlarnaPaymentView. No provider is reached: the payment
// service behind it answers unpaid, so every authorization comes back not approved.
package com.klarna.mobile.sdk.api.payments

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import com.klarna.mobile.sdk.payments.controller.PaymentViewController

class KlarnaPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PaymentViewAbstraction(context, attrs) {

    private var paymentCategory: String? = null
    private var returnUrl: String? = null
    private var clientToken: String? = null
    private val callbacks = mutableListOf<KlarnaPaymentViewCallback>()

    /** The SDK's web payment controller; this stand-in reaches no provider and has none. */
    internal val paymentSDKController: PaymentViewController? = null

    override val category: String?
        get() = paymentCategory

    init {
        if (KlarnaMobileSDKCommon.application == null) {
            KlarnaMobileSDKCommon.application = context.applicationContext as? Application
        }
    }

    fun setCategory(category: String) {
        paymentCategory = category
    }

    fun registerPaymentViewCallback(callback: KlarnaPaymentViewCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun initialize(clientToken: String, returnUrl: String) {
        this.clientToken = clientToken
        this.returnUrl = returnUrl
        callbacks.toList().forEach { it.onInitialized(this) }
    }

    fun load(sessionData: String?) {
        callbacks.toList().forEach { it.onLoaded(this) }
    }

    /** The payment service answers unpaid: the authorization is not approved and carries no token. */
    fun authorize(autoFinalize: Boolean, sessionData: String?) {
        callbacks.toList().forEach { it.onAuthorized(this, false, null, null) }
    }
}
