/*
 * Bundles optional weak references to a payment view and a web view with a callback list, and adds
 * getters that dereference those references.
 */
package com.klarna.mobile.sdk.component.control

import android.webkit.WebView
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import java.lang.ref.WeakReference

data class PaymentComponents(
    var paymentViewRef: WeakReference<PaymentViewAbstraction>? = null,
    var webViewRef: WeakReference<WebView>? = null,
    var callbacks: List<KlarnaPaymentViewCallback>? = null
) {

    /**
     * Returns null when no reference was set or when its referent has already been garbage
     * collected.
     */
    fun getPaymentView(): PaymentViewAbstraction? = paymentViewRef?.get()

    fun getWebView(): WebView? = webViewRef?.get()
}
