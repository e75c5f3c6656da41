// Stand-in for the payments SDK's public KlarnaPaymentViewCallback (the SDK's public API is not in the tree).
package com.klarna.mobile.sdk.api.payments

interface KlarnaPaymentViewCallback {
    fun onInitialized(view: KlarnaPaymentView)
    fun onLoaded(view: KlarnaPaymentView)
    fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean)
    fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?)
    fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?)
    fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?)
    fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError)
}
