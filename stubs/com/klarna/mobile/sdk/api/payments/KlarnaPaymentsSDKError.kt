// Stand-in for the payments SDK's public KlarnaPaymentsSDKError (the SDK's public API is not in the tree).
package com.klarna.mobile.sdk.api.payments

class KlarnaPaymentsSDKError(
    val name: String,
    val message: String,
    val isFatal: Boolean
)
